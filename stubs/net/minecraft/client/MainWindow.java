// Stand-in for Minecraft 1.16.5's MainWindow (the host): only the members the mod calls.
package net.minecraft.client;

public class MainWindow {
    private final int width;
    private final int height;

    public MainWindow(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int func_198107_o() {
        return width;
    }

    public int func_198087_p() {
        return height;
    }
}
