// Stand-in of the CraftBukkit 1.7.2 server, not the server.
package net.minecraft.server.v1_7_R1;

public class PacketPlayOutChat extends Packet {
	private final String message;
	public PacketPlayOutChat(String message) { this.message = message; }
	public String toString() { return message; }
}
