// Stand-in of the CraftBukkit 1.7.2 server, not the server.
package net.minecraft.server.v1_7_R1;

public class PacketPlayOutNamedEntitySpawn extends Packet {
	/** The player's own profile, not a copy. */
	private GameProfile b;
	public PacketPlayOutNamedEntitySpawn(EntityHuman human) { b = human.getProfile(); }
	public String toString() { return "PacketPlayOutNamedEntitySpawn " + b.getName(); }
}
