/*
 * Syncs one entity's roll angle. On the server, handle rekeys the roll to the sender's UUID,
 * stores it in Main.entityRolls and, on a dedicated server, sends it on to all clients. On a
 * client, with no sender, the packet's own UUID is used. The wire form is a float and two longs,
 * 20 bytes.
 */
package com.solvonix.fpvdrone.network;

import com.solvonix.fpvdrone.Main;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class RollUpdatePacket {
    private final float roll;
    private final long  uuidMost;
    private final long  uuidLeast;

    RollUpdatePacket(float roll, UUID uuid) {
        this.roll      = roll;
        this.uuidMost  = uuid.getMostSignificantBits();
        this.uuidLeast = uuid.getLeastSignificantBits();
    }

    public static RollUpdatePacket decode(PacketBuffer buf) {
        return new RollUpdatePacket(buf.readFloat(), new UUID(buf.readLong(), buf.readLong()));
    }

    public static void encode(RollUpdatePacket pkt, PacketBuffer buf) {
        buf.writeFloat(pkt.roll);
        buf.writeLong(pkt.uuidMost);
        buf.writeLong(pkt.uuidLeast);
    }

    public static void handle(RollUpdatePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity sender = ctx.get().getSender();
            // Replacing the payload UUID with the sender's means a client can only write its own
            // roll entry.
            RollUpdatePacket msg = sender != null
                ? new RollUpdatePacket(pkt.roll, sender.func_110124_au())
                : pkt;
            UUID uuid = new UUID(msg.uuidMost, msg.uuidLeast);
            Main.entityRolls.put(uuid, msg.roll);
            // On an integrated server the distribution is CLIENT, so the roll is stored but not
            // rebroadcast.
            DistExecutor.runWhenOn(Dist.DEDICATED_SERVER, () -> () -> broadcast(msg, ctx));
            ctx.get().setPacketHandled(true);
        });
    }

    @OnlyIn(Dist.DEDICATED_SERVER)
    private static void broadcast(RollUpdatePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        PacketHandler.sendToAll(pkt);
    }
}
