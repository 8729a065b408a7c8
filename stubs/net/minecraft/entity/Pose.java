// Stand-in for Minecraft 1.16.5's Pose (the host): only the members the mod calls.
package net.minecraft.entity;

public enum Pose {
    STANDING,
    CROUCHING
}
