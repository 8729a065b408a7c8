// Stand-in for Minecraft 1.16.5's MathHelper (the host): only the members the mod calls.
package net.minecraft.util.math;

public class MathHelper {
    /** lerp */
    public static float func_219799_g(float pct, float start, float end) {
        return start + pct * (end - start);
    }

    /** epsilonEquals */
    public static boolean func_219806_b(double a, double b) {
        return Math.abs(b - a) < 1.0E-5;
    }
}
