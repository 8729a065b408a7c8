/*
 * Carries a long value and a UUID to clients, 24 bytes on the wire: the value, then the UUID's
 * most and least significant halves. On a client, the queued handler rebuilds the UUID from its
 * two halves. It then passes the UUID with the value to ClientNetHandler.handleRollSync.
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

public class RollSyncPacket {
    private long value;
    private long uuidMost;
    private long uuidLeast;

    /**
     * The UUID is stored as two longs, so it must be non-null here, not at encode time.
     */
    public RollSyncPacket(long value, UUID playerUuid) {
        this.value = value;
        this.uuidMost = playerUuid.getMostSignificantBits();
        this.uuidLeast = playerUuid.getLeastSignificantBits();
    }

    /**
     * Arguments are read left to right, matching the order encode writes them.
     */
    public static RollSyncPacket decode(PacketBuffer buf) {
        return new RollSyncPacket(
            buf.readLong(),
            new UUID(buf.readLong(), buf.readLong())
        );
    }

    public static void encode(RollSyncPacket pkt, PacketBuffer buf) {
        buf.writeLong(pkt.value);
        buf.writeLong(pkt.uuidMost);
        buf.writeLong(pkt.uuidLeast);
    }

    public static void handle(RollSyncPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // On a non-client side nothing is applied; the packet is only marked handled.
        ctx.get().enqueueWork(() -> {
            DistExecutor.runWhenOn(Dist.CLIENT, () -> () -> applyOnClient(pkt, ctx));
            ctx.get().setPacketHandled(true);
        });
    }

    @OnlyIn(Dist.CLIENT)
    private static void applyOnClient(RollSyncPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ClientNetHandler.handleRollSync(pkt.value, new UUID(pkt.uuidMost, pkt.uuidLeast));
    }
}
