// Stand-in of the CraftBukkit 1.7.2 server, not the server.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_7_R1.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static CraftServer server;
	/**
	 * Replaces any server already set; Bukkit's own setServer throws once one is set.
	 */
	public static void setServer(CraftServer server) { Bukkit.server = server; }
	public static CraftServer getServer() { return server; }
	public static Player[] getOnlinePlayers() { return server.online.values().toArray(new Player[0]); }
	public static CommandSender getConsoleSender() { return server.console; }
	public static PluginManager getPluginManager() { return server.pluginManager; }
	public static BukkitScheduler getScheduler() { return server.scheduler; }
}
