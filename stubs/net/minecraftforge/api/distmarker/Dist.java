// Stand-in for Forge 36's Dist (the loader): only the members the mod calls.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
