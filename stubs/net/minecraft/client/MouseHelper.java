// Stand-in for Minecraft 1.16.5's MouseHelper (the host): only the members the mod calls. The host moves the cursor.
package net.minecraft.client;

public class MouseHelper {
    private double x;
    private double y;

    /** getMouseX */
    public double func_198024_e() {
        return x;
    }

    /** getMouseY */
    public double func_198026_f() {
        return y;
    }

    /** Host: the cursor moved to x, y. */
    public void moveTo(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
