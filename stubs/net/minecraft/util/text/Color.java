// Stand-in for Minecraft 1.16.5's text Color (the host): only the members the mod calls.
package net.minecraft.util.text;

public final class Color {
    private final int rgb;

    private Color(int rgb) {
        this.rgb = rgb;
    }

    /** fromTextFormatting */
    public static Color func_240744_a_(TextFormatting formatting) {
        return new Color(formatting.rgb);
    }
}
