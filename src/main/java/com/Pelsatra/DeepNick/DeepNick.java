/*
 * Lets a permitted player appear to other online players under another name, and switch back. A
 * map from player UUID to a stored real name marks who is nicked. changeNick toggles that state by
 * reflection. It temporarily writes the nick into the server player's display and list name
 * fields, builds a named-entity spawn packet with its profile name overwritten, and sends the
 * packet to every other player. It then restores the fields. Commands, join events and the
 * command-preprocess hook all go through changeNick.
 */
package com.Pelsatra.DeepNick;

import com.Pelsatra.libs.PacketLibrary;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class DeepNick extends JavaPlugin implements Listener {
	
	/**
	 * A key that is present means the player is nicked. Its value is the name recorded when the
	 * nick was applied, which changeNick switches back to.
	 */
	private HashMap<UUID, String> nickList = new HashMap<UUID, String>();
	
	public boolean isNicked(Player p) {
		if (nickList.containsKey(p.getUniqueId())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Passes the stored name, though in the nicked branch changeNick replaces its argument with
	 * that same name anyway.
	 */
	public void removeNick(Player p) {
		if (isNicked(p) == true) {
			changeNick(p, nickList.get(p.getUniqueId()));
			nickList.remove(p.getUniqueId());
		}
	}
	
	/**
	 * Works as a toggle. If the player is already nicked, the argument is ignored and the stored
	 * name is sent instead, so callers pass an empty string to undo a nick. Any reflection failure
	 * is printed and the remaining steps are skipped, but the map change made at the start stays.
	 */
	public void changeNick(Player p, String newName) {
		try {
			
			String realName = p.getName();
			String realListName = p.getPlayerListName();
			
			// Already nicked: switch back to the stored name instead
			if (isNicked(p) == true) {
				newName = nickList.get(p.getUniqueId());
				realName = newName;
				realListName = newName;
				nickList.remove(p.getUniqueId());
			} else
				nickList.put(p.getUniqueId(), p.getName());
			
			// The name fields on this server-side object hold the nick only while the packet is
			// built, then get their captured values back.
			Object ep = PacketLibrary.getEntityPlayer(p);
			
			//Change the NickName
			Field displayName = PacketLibrary.getNMSClass("EntityPlayer").getDeclaredField("displayName");
			displayName.setAccessible(true);
			displayName.set(ep, newName);
			displayName.setAccessible(false);
			Field listName = PacketLibrary.getNMSClass("EntityPlayer").getDeclaredField("listName");
			listName.setAccessible(true);
			listName.set(ep, newName);
			listName.setAccessible(false);
			
			Constructor<?> packetPlayOutNamedEntitySpawn = PacketLibrary.getNMSClass("PacketPlayOutNamedEntitySpawn").getConstructor(PacketLibrary.getNMSClass("EntityHuman"));
			Object packet = packetPlayOutNamedEntitySpawn.newInstance(ep);
			 
			// A failure here is only printed, and the packet is still sent with whatever name its
			// profile holds.
			try {
				// Reads the packet's profile from field b and overwrites the profile's name, so
				// receivers see newName.
				Field field = packet.getClass().getDeclaredField("b");
				field.setAccessible(true);
				Object gameProfile = field.get(packet);
				Field name = gameProfile.getClass().getDeclaredField("name");
				name.setAccessible(true);
				name.set(gameProfile, newName);
			} catch (Exception ex) {
					ex.printStackTrace();
			}
			 
			//Send the packet to all online players
			for (Player p2 : Bukkit.getOnlinePlayers()) {
				// The nicked player is never sent their own spawn packet.
				if (p2 != p) {
					PacketLibrary.sendPacket(p2, packet); 
				}
			}
			 
			//Revert the NickName
			displayName = PacketLibrary.getNMSClass("EntityPlayer").getDeclaredField("displayName");
			displayName.setAccessible(true);
			displayName.set(ep, realName);
			displayName.setAccessible(false);
			listName = PacketLibrary.getNMSClass("EntityPlayer").getDeclaredField("listName");
			listName.setAccessible(true);
			listName.set(ep, realListName);
			listName.setAccessible(false);
			
			//Tab name
			p.setPlayerListName(newName);
			 
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	public void onEnable() {
		Bukkit.getConsoleSender().sendMessage("§e[DeepNick] §aPlugin v"+getDescription().getVersion()+" by ExampleDev enabled.");
		Bukkit.getPluginManager().registerEvents(this, this);
	}
	
	public void onDisable() {
		Bukkit.getConsoleSender().sendMessage("§e[DeepNick] §aPlugin disabled.");
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// Map entries outlive a disconnect while the plugin runs, so a returning nicked player is
		// toggled back on join.
		if (isNicked(p) == true) {
			changeNick(p, "");
		}
	}

	public boolean onCommand(CommandSender cs, Command cmd, String lbl, String[] args) {
		if (cmd.getName().equalsIgnoreCase("deepnick")) {
			if (cs instanceof Player) {
				Player p = (Player) cs;
				if (p.hasPermission("deepnick.use")) {
					if (args.length == 1) {
						// A second nick is refused here, because changeNick would treat the call
						// as an undo.
						if (isNicked(p) == true)
							p.sendMessage("§e[DeepNick] §cYou are already nicked! Return to you default being by typing §6/removenick");
						else {
							changeNick(p, args[0]);
							p.sendMessage("§e[DeepNick] §aYou are now a different player! Return to your default being by typing §6/removenick");
						}
					} else
						p.sendMessage("§e[DeepNick] §cYou have to give us a name! §6/deepnick <name>");
				} else
					p.sendMessage("§e[DeepNick] §cI'm sorry, but you are not allowed to change your name.");
			} else
				cs.sendMessage("§e[DeepNick] §cYou need to execute this command ingame...");
		}
		if (cmd.getName().equalsIgnoreCase("removenick")) {
			if (cs instanceof Player) {
				Player p = (Player) cs;
				if (p.hasPermission("deepnick.use")) {
					if (isNicked(p) == true) {
						changeNick(p, "");
						p.sendMessage("§e[DeepNick] §aYou are now yourself again!");
					} else
						p.sendMessage("§e[DeepNick] §cYou are already yourself");
				} else
					p.sendMessage("§e[DeepNick] §cI'm sorry, but you are not allowed to remove your changed name.");
			} else
				cs.sendMessage("§e[DeepNick] §cYou need to execute this command ingame...");
		}
		return true;
	}
	
	@EventHandler
	public void onPreCommand(PlayerCommandPreprocessEvent e) {
		Player p = e.getPlayer();
		// While nicked, any other command runs under the real name: the nick is toggled off now
		// and reapplied shortly after. The checks are case-insensitive prefix tests, so "/m" also
		// matches commands such as /me or /money.
		if (isNicked(p) == true && !e.getMessage().toLowerCase().startsWith("/removenick") && !e.getMessage().toLowerCase().startsWith("/deepnick") && !e.getMessage().toLowerCase().startsWith("/say") && !e.getMessage().toLowerCase().startsWith("/tell") && !e.getMessage().toLowerCase().startsWith("/msg") && !e.getMessage().toLowerCase().startsWith("/m")) {
			// Captured before the toggle and handed to waitASec as the name to reapply.
			final String nickName = p.getName();
			changeNick(p, "");
			waitASec(p, nickName);
		}
	}
	
	public void waitASec(final Player p, final String nickName) {
		// Runs on the main thread 5 ticks later. By then the player is no longer in the map, so
		// changeNick records a fresh real name and applies nickName.
		Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {

			@Override
			public void run() {
				changeNick(p, nickName);
			}
			
		}, 5L);
	}
	
}
