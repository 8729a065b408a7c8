// Stand-in for Forge 36's PacketDistributor (the loader): only the members the mod calls.
package net.minecraftforge.fml.network;

public class PacketDistributor<T> {
    /** Every connected player. */
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>();

    public PacketTarget noArg() {
        return new PacketTarget();
    }

    public static class PacketTarget {
    }
}
