// Stand-in of the CraftBukkit 1.7.2 server, not the server.
package net.minecraft.server.v1_7_R1;

/** Prints what the client is sent, under the name the player logged in with. */
public class PlayerConnection {
	private final String owner;
	public PlayerConnection(String owner) { this.owner = owner; }
	public void sendPacket(Packet packet) { System.out.println(owner + " <- " + packet); }
}
