// Stand-in of the CraftBukkit 1.7.2 server, not the server.
package net.minecraft.server.v1_7_R1;

public class EntityPlayer extends EntityHuman {
	public String displayName;
	public String listName;
	public PlayerConnection playerConnection;
	public EntityPlayer(GameProfile profile, PlayerConnection playerConnection) {
		super(profile);
		displayName = listName = profile.getName();
		this.playerConnection = playerConnection;
	}
}
