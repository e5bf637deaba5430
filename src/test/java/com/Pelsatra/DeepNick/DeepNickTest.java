/*
 * Drives the DeepNick plugin through the stub server: each test captures standard output, boots a
 * server that loads and enables the plugin, and joins op Alice and non-op Carol. It then checks,
 * through sent(), what each connection and the console received after each step.
 */
package com.Pelsatra.DeepNick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.craftbukkit.v1_7_R1.CraftServer;
import org.bukkit.craftbukkit.v1_7_R1.entity.CraftPlayer;
import org.junit.Before;
import org.junit.Test;

public class DeepNickTest {
	
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private CraftServer server;
	private CraftPlayer alice, carol;
	
	@Before
	public void start() throws Exception {
		// Every packet and console message is printed, so capturing System.out lets the tests read
		// what each player was sent.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new CraftServer();
		server.load();
		alice = server.join("Alice", true);
		carol = server.join("Carol", false);
	}
	
	/** What was printed since the last call. */
	private String sent() throws Exception {
		String s = out.toString("UTF-8");
		// Clearing the buffer makes each check see only the output of the step just before it.
		out.reset();
		return s;
	}
	
	@Test
	public void deepnick() throws Exception {
		// Enabling the plugin in start() already printed the banner, so the first read sees it.
		assertTrue(sent().startsWith("console <- §e[DeepNick] §aPlugin v1.0 by"));
		server.dispatch(alice, "/deepnick Bob");
		// Carol, the other online player, sees Alice spawn again under the nick, while Alice
		// herself gets only the chat message.
		assertEquals("Carol <- PacketPlayOutNamedEntitySpawn Bob\nAlice <- §e[DeepNick] §aYou are now a different player! Return to your default being by typing §6/removenick\n", sent());
		assertEquals("Bob", alice.getPlayerListName());
		server.dispatch(alice, "/deepnick");
		assertTrue(sent().contains("You have to give us a name!"));
		server.dispatch(carol, "/deepnick Dave");
		assertTrue(sent().contains("Carol <- §e[DeepNick] §cI'm sorry"));
		server.dispatch(server.console, "/deepnick Dave");
		assertTrue(sent().contains("console <- §e[DeepNick] §cYou need to execute this command ingame"));
		server.dispatch(alice, "/deepnick Dave");
		assertTrue(sent().startsWith("Alice <- §e[DeepNick] §cYou are already nicked!"));
		server.plugin.onDisable();
		assertEquals("console <- §e[DeepNick] §aPlugin disabled.\n", sent());
	}
	
	@Test
	public void removenick() throws Exception {
		server.dispatch(alice, "/deepnick Bob");
		sent();
		server.dispatch(alice, "/removenick");
		assertEquals("Carol <- PacketPlayOutNamedEntitySpawn Alice\nAlice <- §e[DeepNick] §aYou are now yourself again!\n", sent());
		assertEquals("Alice", alice.getPlayerListName());
		server.dispatch(alice, "/removenick");
		assertEquals("Alice <- §e[DeepNick] §cYou are already yourself\n", sent());
		server.dispatch(carol, "/removenick");
		assertTrue(sent().contains("Carol <- §e[DeepNick] §cI'm sorry"));
	}
	
	@Test
	public void joinAgainGivesTheRealName() throws Exception {
		server.dispatch(alice, "/deepnick Bob");
		// Dropping Alice from the map lets join build a fresh player for the same name; that login
		// shows Carol the real name, and no nick is left to remove.
		server.online.remove("Alice");
		sent();
		alice = server.join("Alice", true);
		assertEquals("Carol <- PacketPlayOutNamedEntitySpawn Alice\n", sent());
		server.dispatch(alice, "/removenick");
		assertTrue(sent().contains("You are already yourself"));
	}
	
	@Test
	public void otherCommandRunsUnderTheRealName() throws Exception {
		server.dispatch(alice, "/deepnick Bob");
		sent();
		server.dispatch(alice, "/msg Carol hi");
		assertEquals("", sent());
		server.dispatch(alice, "/spawn");
		assertEquals("Carol <- PacketPlayOutNamedEntitySpawn Alice\n", sent());
		// After /spawn showed the real name, heartbeats 1 to 4 print nothing and only the fifth
		// brings the spawn under Bob back, so the plugin's task is due five ticks after the
		// command.
		for (int tick = 1; tick < 5; tick++)
			server.scheduler.mainThreadHeartbeat();
		assertEquals("", sent());
		server.scheduler.mainThreadHeartbeat();
		assertEquals("Carol <- PacketPlayOutNamedEntitySpawn Bob\n", sent());
	}
	
}
