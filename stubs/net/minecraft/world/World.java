// Stand-in for Minecraft 1.16.5's World (the host): only the members the mod calls.
package net.minecraft.world;

public class World {
    /** isRemote */
    public final boolean field_72995_K;

    public World(boolean isRemote) {
        field_72995_K = isRemote;
    }
}
