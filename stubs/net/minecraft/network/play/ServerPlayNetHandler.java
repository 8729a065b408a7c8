// Stand-in for Minecraft 1.16.5's ServerPlayNetHandler (the host): only the members the mod calls.
package net.minecraft.network.play;

import net.minecraft.network.NetworkManager;

public class ServerPlayNetHandler {
    /** netManager */
    public final NetworkManager field_147371_a;

    public ServerPlayNetHandler(NetworkManager manager) {
        field_147371_a = manager;
    }
}
