// Stand-in of the CraftBukkit 1.7.2 server, not the server.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
