/*
 * Carries an int index and two UUIDs to clients, 36 bytes on the wire: four for the index and
 * sixteen for each UUID as most then least significant halves. On a client, the queued handler
 * passes all three to ClientNetHandler.handleTargetLink; elsewhere it only marks the packet
 * handled.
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

public class TargetLinkPacket {
    private int index;
    private UUID firstId;
    private UUID secondId;

    public TargetLinkPacket(int index, UUID firstId, UUID secondId) {
        this.index = index;
        this.firstId = firstId;
        this.secondId = secondId;
    }

    public static TargetLinkPacket decode(PacketBuffer buf) {
        // The reads follow the order encode writes: the int first, then each UUID's two halves,
        // relying on left-to-right argument evaluation.
        return new TargetLinkPacket(
            buf.readInt(),
            new UUID(buf.readLong(), buf.readLong()),
            new UUID(buf.readLong(), buf.readLong())
        );
    }

    /**
     * Both UUIDs must be non-null, because their bits are read without a check.
     */
    public static void encode(TargetLinkPacket pkt, PacketBuffer buf) {
        buf.writeInt(pkt.index);
        buf.writeLong(pkt.firstId.getMostSignificantBits());
        buf.writeLong(pkt.firstId.getLeastSignificantBits());
        buf.writeLong(pkt.secondId.getMostSignificantBits());
        buf.writeLong(pkt.secondId.getLeastSignificantBits());
    }

    public static void handle(TargetLinkPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // The work is queued onto the main thread before the client-only call runs.
        ctx.get().enqueueWork(() -> {
            DistExecutor.runWhenOn(Dist.CLIENT, () -> () -> applyOnClient(pkt, ctx));
            ctx.get().setPacketHandled(true);
        });
    }

    @OnlyIn(Dist.CLIENT)
    private static void applyOnClient(TargetLinkPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ClientNetHandler.handleTargetLink(pkt.index, pkt.firstId, pkt.secondId);
    }
}
