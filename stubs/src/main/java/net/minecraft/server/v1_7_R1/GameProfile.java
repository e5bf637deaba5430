// Stand-in of the CraftBukkit 1.7.2 server, not the server.
package net.minecraft.server.v1_7_R1;

import java.util.UUID;

public class GameProfile {
	private final UUID id;
	private String name;
	public GameProfile(UUID id, String name) { this.id = id; this.name = name; }
	public UUID getId() { return id; }
	public String getName() { return name; }
}
