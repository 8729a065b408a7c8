/*
 * Syncs one entity's armed flag. On the server, handle replaces the UUID with the sender's own,
 * stores the flag in Main.entityArmStates and, on a dedicated server, sends the packet on to every
 * client. On a client, the sender is null, so the packet's own UUID is stored. The wire form is a
 * boolean and two longs, 17 bytes.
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

public class ArmUpdatePacket {
    private final boolean armed;
    private final long    uuidMost;
    private final long    uuidLeast;

    /**
     * Package-private; it splits the UUID into the two longs that encode writes.
     */
    ArmUpdatePacket(boolean armed, UUID uuid) {
        this.armed     = armed;
        this.uuidMost  = uuid.getMostSignificantBits();
        this.uuidLeast = uuid.getLeastSignificantBits();
    }

    public static ArmUpdatePacket decode(PacketBuffer buf) {
        return new ArmUpdatePacket(buf.readBoolean(), new UUID(buf.readLong(), buf.readLong()));
    }

    public static void encode(ArmUpdatePacket pkt, PacketBuffer buf) {
        buf.writeBoolean(pkt.armed);
        buf.writeLong(pkt.uuidMost);
        buf.writeLong(pkt.uuidLeast);
    }

    public static void handle(ArmUpdatePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity sender = ctx.get().getSender();
            // The UUID in the payload is dropped when a sender exists, so a client can only set
            // its own entry.
            ArmUpdatePacket msg = sender != null
                ? new ArmUpdatePacket(pkt.armed, sender.func_110124_au())
                : pkt;
            Main.entityArmStates.put(new UUID(msg.uuidMost, msg.uuidLeast), msg.armed);
            // On an integrated server the distribution is CLIENT, so the flag is stored but not
            // rebroadcast.
            DistExecutor.runWhenOn(Dist.DEDICATED_SERVER, () -> () -> broadcast(msg, ctx));
            ctx.get().setPacketHandled(true);
        });
    }

    @OnlyIn(Dist.DEDICATED_SERVER)
    private static void broadcast(ArmUpdatePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        PacketHandler.sendToAll(pkt);
    }
}
