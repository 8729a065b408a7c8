// Stand-in for Minecraft 1.16.5's TextFormatting (the host): only the members the mod calls.
package net.minecraft.util.text;

public enum TextFormatting {
    AQUA(0x55FFFF);

    final int rgb;

    TextFormatting(int rgb) {
        this.rgb = rgb;
    }
}
