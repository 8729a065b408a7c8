// Stand-in for Minecraft 1.16.5's SoundEvent (the host): only the members the mod calls.
package net.minecraft.util;

public class SoundEvent {
    private final ResourceLocation name;

    public SoundEvent(ResourceLocation name) {
        this.name = name;
    }
}
