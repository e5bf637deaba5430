// Stand-in of the CraftBukkit 1.7.2 server, not the server.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
	String getName();
	UUID getUniqueId();
	String getPlayerListName();
	void setPlayerListName(String name);
	boolean hasPermission(String name);
}
