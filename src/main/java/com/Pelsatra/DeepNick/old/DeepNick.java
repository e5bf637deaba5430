/*
 * Lets a permitted player appear to other online players under another name by using the
 * version-specific server classes directly. A map from UUID to real name marks who is nicked.
 * changeNick records the current name and puts the nick on the server player's display and list
 * name fields. It then builds a named-entity spawn packet, overwrites the name in its profile by
 * reflection, and sends it to every other player. Last, it restores the fields and sets the tab
 * list name. removeNick reapplies the stored name and clears the entry.
 */
package com.Pelsatra.DeepNick.old;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.UUID;

import net.minecraft.server.v1_7_R1.EntityPlayer;
import net.minecraft.server.v1_7_R1.PacketPlayOutNamedEntitySpawn;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_7_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class DeepNick extends JavaPlugin implements Listener {
	
	private HashMap<UUID, String> nickList = new HashMap<UUID, String>();
	
	public boolean isNicked(Player p) {
		if (nickList.containsKey(p.getUniqueId())) {
			return true;
		}
		return false;
	}
	
	public void removeNick(Player p) {
		if (isNicked(p) == true) {
			changeNick(p, nickList.get(p.getUniqueId()));
			nickList.remove(p.getUniqueId());
		}
	}
	
	/**
	 * Not a toggle: it always records p.getName() as the real name, overwriting any existing
	 * entry, and then applies newName.
	 */
	public void changeNick(Player p, String newName) {
		 
		nickList.put(p.getUniqueId(), p.getName());
		
		String realName = p.getName();
		String realListName = p.getPlayerListName();
		
		// The fields on this server-side player hold the nick only while the packet is built.
		EntityPlayer ep = ((CraftPlayer)p).getHandle();
		
		//Change the NickName
		ep.displayName = newName;
		ep.listName = newName;
		 
		PacketPlayOutNamedEntitySpawn packet = new PacketPlayOutNamedEntitySpawn(ep);
		 
			try {
				// Overwrites the name in the packet's profile field b. A failure is printed and
				// the packet is still sent.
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
				((CraftPlayer) p2).getHandle().playerConnection.sendPacket(packet); 
			}
		}
		 
		//Revert the NickName
		ep.displayName = realName;
		ep.listName = realListName;
		 
		//Tab name
		p.setPlayerListName(newName);
		 
		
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
		if (isNicked(p) == true) {
			// Entries outlive a disconnect while the plugin runs, so a nicked player is reset on
			// join.
			removeNick(p);
		}
	}

	public boolean onCommand(CommandSender cs, Command cmd, String lbl, String[] args) {
		if (cmd.getName().equalsIgnoreCase("deepnick")) {
			if (cs instanceof Player) {
				Player p = (Player) cs;
				// Clears any existing nick before the permission check, so a second /deepnick
				// replaces the first nick instead of stacking on it.
				removeNick(p);
				if (p.hasPermission("deepnick.use")) {
					if (args.length == 1) {
						// changeNick records this same entry again itself.
						nickList.put(p.getUniqueId(), p.getName());
						changeNick(p, args[0]);
						p.sendMessage("§e[DeepNick] §aYou are now a different player! Return to your default being by typing §6/removenick");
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
					// Does nothing if the player is not nicked, but the confirmation is sent
					// either way.
					removeNick(p);
					p.sendMessage("§e[DeepNick] §aYou are now yourself again!");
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
		// While nicked, other commands run under the real name: the nick is removed and reapplied
		// after a delay. The "/m" prefix test also matches commands such as /me.
		if (isNicked(p) == true && !e.getMessage().toLowerCase().startsWith("/removenick") && !e.getMessage().toLowerCase().startsWith("/deepnick") && !e.getMessage().toLowerCase().startsWith("/say") && !e.getMessage().toLowerCase().startsWith("/tell") && !e.getMessage().toLowerCase().startsWith("/msg") && !e.getMessage().toLowerCase().startsWith("/m")) {
			// Captured before removeNick and passed on as the name to reapply.
			final String nickName = p.getName();
			removeNick(p);
			waitASec(p, nickName);
		}
	}
	
	public void waitASec(final Player p, final String nickName) {
		// After 20 ticks on the main thread, records the player's current name and reapplies
		// nickName. changeNick records the same entry as well.
		Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {

			@Override
			public void run() {
				nickList.put(p.getUniqueId(), p.getName());
				changeNick(p, nickName);
			}
			
		}, 20L);
	}
	
}
