/*
 * Tells a client its arm state: one boolean, a single byte on the wire. On a client, the queued
 * handler gives it to ClientNetHandler.handleArmState. On any other side the packet is only marked
 * handled.
 */
package com.solvonix.fpvdrone.network;

import com.solvonix.fpvdrone.client.ClientNetHandler;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class ClientArmPacket {
    private final boolean armed;

    public ClientArmPacket(boolean armed) { this.armed = armed; }

    public static ClientArmPacket decode(PacketBuffer buf) {
        return new ClientArmPacket(buf.readBoolean());
    }

    public static void encode(ClientArmPacket pkt, PacketBuffer buf) {
        buf.writeBoolean(pkt.armed);
    }

    public static void handle(ClientArmPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // The handler runs on the main thread through enqueueWork rather than on the network
        // thread that decoded the packet.
        ctx.get().enqueueWork(() -> {
            DistExecutor.runWhenOn(Dist.CLIENT, () -> () -> applyOnClient(pkt, ctx));
            ctx.get().setPacketHandled(true);
        });
    }

    @OnlyIn(Dist.CLIENT)
    private static void applyOnClient(ClientArmPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ClientNetHandler.handleArmState(pkt.armed);
    }
}
