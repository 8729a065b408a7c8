// Stand-in for Forge 36's NetworkDirection (the loader): only the members the mod calls.
package net.minecraftforge.fml.network;

public enum NetworkDirection {
    PLAY_TO_SERVER,
    PLAY_TO_CLIENT
}
