// Stand-in of the CraftBukkit 1.7.2 server, not the server.
package org.bukkit.craftbukkit.v1_7_R1;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.minecraft.server.v1_7_R1.EntityPlayer;
import net.minecraft.server.v1_7_R1.GameProfile;
import net.minecraft.server.v1_7_R1.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_7_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/** The running server, and its console start: lines "<player> <text>" from standard input. */
public class CraftServer {
	public final Map<String, CraftPlayer> online = new LinkedHashMap<String, CraftPlayer>();
	public final CommandSender console = message -> System.out.println("console <- " + message);
	public final PluginManager pluginManager = new PluginManager();
	public final BukkitScheduler scheduler = new BukkitScheduler();
	public JavaPlugin plugin;
	
	public CraftServer() {
		Bukkit.setServer(this);
	}
	
	/** Loads and enables the class that plugin.yml names. */
	public void load() throws Exception {
		plugin = (JavaPlugin) Class.forName(new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml")).getMain()).newInstance();
		plugin.onEnable();
	}
	
	/** An offline-mode login: the id follows from the name. */
	public CraftPlayer join(String name, boolean op) throws Exception {
		UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes("UTF-8"));
		CraftPlayer player = new CraftPlayer(new EntityPlayer(new GameProfile(id, name), new PlayerConnection(name)), op);
		online.put(name, player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}
	
	/**
	 * Hands every command, registered or not, to the plugin's onCommand after the preprocess
	 * event; Bukkit calls a plugin only for commands in its plugin.yml and skips the command when
	 * that event is cancelled.
	 */
	public void dispatch(CommandSender sender, String line) throws Exception {
		if (sender instanceof Player)
			pluginManager.callEvent(new PlayerCommandPreprocessEvent((Player) sender, line));
		// Expects a leading slash even from the console, which Bukkit's dispatchCommand does not
		// take.
		String[] words = line.substring(1).split(" ");
		plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
	}
	
	/** The names given are ops. A thread reads the lines; the main thread runs each, and ticks after it or after 50 ms. */
	public static void main(String[] ops) throws Exception {
		CraftServer server = new CraftServer();
		server.load();
		final String end = new String();
		final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		new Thread(() -> {
			for (Scanner in = new Scanner(System.in); in.hasNextLine();)
				lines.add(in.nextLine());
			lines.add(end);
		}).start();
		for (String line; (line = lines.poll(50, TimeUnit.MILLISECONDS)) != end; server.scheduler.mainThreadHeartbeat()) {
			if (line == null)
				continue;
			String[] words = (line.trim() + " ").split(" ", 2);
			String name = words[0], text = words[1].trim();
			CommandSender sender = name.equals("console") ? server.console : server.online.get(name);
			if (sender == null && !name.isEmpty())
				sender = server.join(name, Arrays.asList(ops).contains(name));
			if (text.equals("quit"))
				server.online.remove(name);
			else if (text.startsWith("/"))
				server.dispatch(sender, text);
		}
		server.plugin.onDisable();
	}
}
