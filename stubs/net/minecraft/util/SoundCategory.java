// Stand-in for Minecraft 1.16.5's SoundCategory (the host): only the members the mod calls.
package net.minecraft.util;

public enum SoundCategory {
    PLAYERS
}
