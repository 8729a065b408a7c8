// Stand-in for Minecraft 1.16.5's ResourceLocation (the host): only the members the mod calls.
package net.minecraft.util;

public class ResourceLocation {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }
}
