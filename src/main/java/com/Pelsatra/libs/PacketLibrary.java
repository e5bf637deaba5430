/*
 * Sends a raw server packet to a player by reflection: the version package comes from the server
 * class's name, and the player's handle supplies its connection.
 */
package com.Pelsatra.libs;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PacketLibrary {
	
	public static Class<?> getNMSClass(String name) throws ClassNotFoundException {
		//org.bukkit.craftbukkit.<version>.CraftServer
		String version = Bukkit.getServer().getClass().getName().split("\\.")[3];
		return Class.forName("net.minecraft.server." + version + "." + name);
	}
	
	public static Object getEntityPlayer(Player p) throws Exception {
		return p.getClass().getMethod("getHandle").invoke(p);
	}
	
	public static void sendPacket(Player p, Object packet) throws Exception {
		Object playerConnection = getNMSClass("EntityPlayer").getField("playerConnection").get(getEntityPlayer(p));
		playerConnection.getClass().getMethod("sendPacket", getNMSClass("Packet")).invoke(playerConnection, packet);
	}
	
}
