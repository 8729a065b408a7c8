// Stand-in for Minecraft 1.16.5's ISound (the host): only the members the mod calls.
package net.minecraft.client.audio;

public interface ISound {
    /** getPitch */
    float func_147655_f();

    /** getX */
    double func_147649_g();

    /** getY */
    double func_147654_h();

    /** getZ */
    double func_147651_i();
}
