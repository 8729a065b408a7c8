/*
 * Owns the mod's one network channel. register binds each packet class to an id and its encode,
 * decode and handle methods. The send helpers then route messages to the server, to every client
 * or to one player. register must run before any send. Both sides must register the same classes
 * in the same order, because ids come from a shared counter in call order.
 */
package com.solvonix.fpvdrone.network;

import com.solvonix.fpvdrone.client.ClientStatePacket;
import com.solvonix.fpvdrone.client.FlightStatePacket;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.fml.network.NetworkDirection;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.PacketDistributor;
import net.minecraftforge.fml.network.simple.SimpleChannel;

public class PacketHandler {
    private static final String protocolVersion = Integer.toString(3);
    /**
     * Both accepted-version checks return true for any string, so this channel turns away no peer
     * whose protocol version is not 3.
     */
    private static final SimpleChannel channel = NetworkRegistry.ChannelBuilder
            .named(new ResourceLocation("fpvdrone", "main_channel"))
            .clientAcceptedVersions(s -> true)
            .serverAcceptedVersions(s -> true)
            .networkProtocolVersion(() -> protocolVersion)
            .simpleChannel();

    /**
     * Holds the next id to hand out. The nine calls in register take ids 0 to 8 in order:
     * RollSyncPacket gets 0, ArmUpdatePacket gets 5 and RollUpdatePacket gets 8.
     */
    private static int messageId = 0;

    /**
     * Calling this again would keep counting from 9, giving the same classes different ids.
     */
    public static void register() {
        channel.registerMessage(messageId++, RollSyncPacket.class,
            RollSyncPacket::encode, RollSyncPacket::decode, RollSyncPacket::handle);
        channel.registerMessage(messageId++, TargetClearPacket.class,
            TargetClearPacket::encode, TargetClearPacket::decode, TargetClearPacket::handle);
        channel.registerMessage(messageId++, TargetLinkPacket.class,
            TargetLinkPacket::encode, TargetLinkPacket::decode, TargetLinkPacket::handle);
        channel.registerMessage(messageId++, ClientStatePacket.class,
            ClientStatePacket::encode, ClientStatePacket::decode, ClientStatePacket::handle);
        channel.registerMessage(messageId++, FlightStatePacket.class,
            FlightStatePacket::encode, FlightStatePacket::decode, FlightStatePacket::handle);
        channel.registerMessage(messageId++, ArmUpdatePacket.class,
            ArmUpdatePacket::encode, ArmUpdatePacket::decode, ArmUpdatePacket::handle);
        channel.registerMessage(messageId++, ArmLinkPacket.class,
            ArmLinkPacket::encode, ArmLinkPacket::decode, ArmLinkPacket::handle);
        channel.registerMessage(messageId++, ClientArmPacket.class,
            ClientArmPacket::encode, ClientArmPacket::decode, ClientArmPacket::handle);
        channel.registerMessage(messageId++, RollUpdatePacket.class,
            RollUpdatePacket::encode, RollUpdatePacket::decode, RollUpdatePacket::handle);
    }

    public static void sendToServer(Object msg) {
        channel.sendToServer(msg);
    }

    public static void sendToAll(Object msg) {
        channel.send(PacketDistributor.ALL.noArg(), msg);
    }

    /**
     * For a real player, the message goes to the client over the connection reached through
     * field_71135_a.field_147371_a.
     */
    public static void sendToPlayer(Object msg, ServerPlayerEntity player) {
        // fake players have no real network connection
        if (!(player instanceof FakePlayer))
            channel.sendTo(msg, player.field_71135_a.field_147371_a, NetworkDirection.PLAY_TO_CLIENT);
    }
}
