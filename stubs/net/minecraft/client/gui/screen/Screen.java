// Stand-in for Minecraft 1.16.5's Screen (the host): only the members the mod calls. Any open menu.
package net.minecraft.client.gui.screen;

public abstract class Screen {
}
