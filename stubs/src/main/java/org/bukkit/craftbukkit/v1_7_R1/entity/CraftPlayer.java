// Stand-in of the CraftBukkit 1.7.2 server, not the server.
package org.bukkit.craftbukkit.v1_7_R1.entity;

import java.util.UUID;

import net.minecraft.server.v1_7_R1.EntityPlayer;
import net.minecraft.server.v1_7_R1.PacketPlayOutChat;

import org.bukkit.entity.Player;

public class CraftPlayer implements Player {
	private final EntityPlayer handle;
	private final boolean op;
	public CraftPlayer(EntityPlayer handle, boolean op) { this.handle = handle; this.op = op; }
	public EntityPlayer getHandle() { return handle; }
	public String getName() { return handle.getName(); }
	public UUID getUniqueId() { return handle.getProfile().getId(); }
	public String getPlayerListName() { return handle.listName; }
	/**
	 * Takes any name as is; CraftBukkit 1.7 rejects names over 16 characters or used by another
	 * player.
	 */
	public void setPlayerListName(String name) { handle.listName = name; }
	/** Ops hold every permission, others none. */
	public boolean hasPermission(String name) { return op; }
	public void sendMessage(String message) { handle.playerConnection.sendPacket(new PacketPlayOutChat(message)); }
}
