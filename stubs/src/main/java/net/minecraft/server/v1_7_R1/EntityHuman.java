// Stand-in of the CraftBukkit 1.7.2 server, not the server.
package net.minecraft.server.v1_7_R1;

public abstract class EntityHuman {
	private final GameProfile profile;
	public EntityHuman(GameProfile profile) { this.profile = profile; }
	public GameProfile getProfile() { return profile; }
	public String getName() { return profile.getName(); }
}
