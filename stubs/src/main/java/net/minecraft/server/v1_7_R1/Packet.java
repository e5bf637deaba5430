// Stand-in of the CraftBukkit 1.7.2 server, not the server.
package net.minecraft.server.v1_7_R1;

public abstract class Packet {
}
