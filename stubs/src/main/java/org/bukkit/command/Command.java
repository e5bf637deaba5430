// Stand-in of the CraftBukkit 1.7.2 server, not the server.
package org.bukkit.command;

public class Command {
	private final String name;
	public Command(String name) { this.name = name; }
	public String getName() { return name; }
}
