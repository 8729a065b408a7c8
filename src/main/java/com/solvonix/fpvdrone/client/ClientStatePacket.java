/*
 * Carries the local player's arm state and roll from server to client. No player id travels on the
 * wire; the client fills in its own player's UUID when it applies the packet. decode reads the
 * boolean and then the float, in the order encode writes them, so both must change together.
 * handle queues the work for the game thread and runs the update only on the client.
 */
package com.solvonix.fpvdrone.client;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * The local player's arm state and roll, sent by the server. It is 1 + 4 = 5 bytes on the wire.
 */
public class ClientStatePacket {
    private final boolean armed;
    private final float   roll;

    public ClientStatePacket(boolean armed, float roll) {
        this.armed = armed;
        this.roll  = roll;
    }

    public static ClientStatePacket decode(PacketBuffer buf) {
        return new ClientStatePacket(buf.readBoolean(), buf.readFloat());
    }

    public static void encode(ClientStatePacket pkt, PacketBuffer buf) {
        buf.writeBoolean(pkt.armed);
        buf.writeFloat(pkt.roll);
    }

    public static void handle(ClientStatePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // DistExecutor takes a supplier of a Runnable, so the client-only applyOnClient is
            // reached only when running on the client.
            DistExecutor.runWhenOn(Dist.CLIENT, () -> () -> applyOnClient(pkt));
            // Runs whichever side this is, so the packet is marked handled even where nothing was
            // applied.
            ctx.get().setPacketHandled(true);
        });
    }

    @OnlyIn(Dist.CLIENT)
    private static void applyOnClient(ClientStatePacket pkt) {
        // Needs the local player to exist, since its UUID is the key.
        ClientNetHandler.handleFlightState(pkt.armed, pkt.roll, Minecraft.func_71410_x().field_71439_g.func_110124_au());
    }
}
