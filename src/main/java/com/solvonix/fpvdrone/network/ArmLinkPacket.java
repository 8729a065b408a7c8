/*
 * Carries an armed flag and two UUIDs to clients, where the queued handler passes them to
 * ClientNetHandler.handleArmLink. decode must read the fields in the same order encode writes
 * them: one boolean, then the most and least significant halves of each UUID, 33 bytes in all.
 */
package com.solvonix.fpvdrone.network;

import com.solvonix.fpvdrone.client.ClientNetHandler;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class ArmLinkPacket {
    private final boolean armed;
    private final UUID    firstId;
    private final UUID    secondId;

    public ArmLinkPacket(boolean armed, UUID firstId, UUID secondId) {
        this.armed    = armed;
        this.firstId  = firstId;
        this.secondId = secondId;
    }

    /**
     * Java evaluates constructor arguments left to right, so in each pair the first readLong is
     * the most significant half, as encode wrote it.
     */
    public static ArmLinkPacket decode(PacketBuffer buf) {
        return new ArmLinkPacket(
            buf.readBoolean(),
            new UUID(buf.readLong(), buf.readLong()),
            new UUID(buf.readLong(), buf.readLong())
        );
    }

    /**
     * Both UUIDs must be non-null, because their bits are read without a check.
     */
    public static void encode(ArmLinkPacket pkt, PacketBuffer buf) {
        buf.writeBoolean(pkt.armed);
        buf.writeLong(pkt.firstId.getMostSignificantBits());
        buf.writeLong(pkt.firstId.getLeastSignificantBits());
        buf.writeLong(pkt.secondId.getMostSignificantBits());
        buf.writeLong(pkt.secondId.getLeastSignificantBits());
    }

    public static void handle(ArmLinkPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // The work runs later on the main thread. It reaches applyOnClient only on a client
        // distribution; on other sides the packet is just marked handled.
        ctx.get().enqueueWork(() -> {
            DistExecutor.runWhenOn(Dist.CLIENT, () -> () -> applyOnClient(pkt, ctx));
            ctx.get().setPacketHandled(true);
        });
    }

    @OnlyIn(Dist.CLIENT)
    private static void applyOnClient(ArmLinkPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ClientNetHandler.handleArmLink(pkt.armed, pkt.firstId, pkt.secondId);
    }
}
