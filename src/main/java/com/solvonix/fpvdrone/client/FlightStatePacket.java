/*
 * Carries one player's arm state and roll with that player's UUID, so the client can update any
 * player's entry and not just its own. The wire order is the boolean, the float, and then the UUID
 * as two longs, high half first. handle queues the work for the game thread and applies it only on
 * the client.
 */
package com.solvonix.fpvdrone.client;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * One player's arm state and roll, sent by the server. It is 1 + 4 + 8 + 8 = 21 bytes on the wire.
 */
public class FlightStatePacket {
    private final boolean armed;
    private final float   roll;
    private final UUID    playerId;

    public FlightStatePacket(boolean armed, float roll, UUID playerId) {
        this.armed    = armed;
        this.roll     = roll;
        this.playerId = playerId;
    }

    public static FlightStatePacket decode(PacketBuffer buf) {
        // Java evaluates arguments left to right, so the reads follow encode's order. The first
        // readLong is the most significant half.
        return new FlightStatePacket(buf.readBoolean(), buf.readFloat(), new UUID(buf.readLong(), buf.readLong()));
    }

    public static void encode(FlightStatePacket pkt, PacketBuffer buf) {
        buf.writeBoolean(pkt.armed);
        buf.writeFloat(pkt.roll);
        // A UUID has no direct write here, so it is split into its two 64-bit halves.
        buf.writeLong(pkt.playerId.getMostSignificantBits());
        buf.writeLong(pkt.playerId.getLeastSignificantBits());
    }

    public static void handle(FlightStatePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // runWhenOn takes a supplier of a Runnable, so applyOnClient runs only on the client.
            DistExecutor.runWhenOn(Dist.CLIENT, () -> () -> applyOnClient(pkt));
            ctx.get().setPacketHandled(true);
        });
    }

    @OnlyIn(Dist.CLIENT)
    private static void applyOnClient(FlightStatePacket pkt) {
        ClientNetHandler.handleFlightState(pkt.armed, pkt.roll, pkt.playerId);
    }
}
