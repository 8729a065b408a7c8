/*
 * Sends each packet type through PacketHandler and checks what the receiving side stores in Main's
 * per-entity roll and arm maps and in ClientNetHandler.targetLinks. SimpleChannel.toClients serves
 * as the record of packets relayed to clients. The tests also fix the encoded size of every packet
 * and check that fake players receive nothing.
 */
package com.solvonix.fpvdrone.network;

import com.solvonix.fpvdrone.Game;
import com.solvonix.fpvdrone.Main;
import com.solvonix.fpvdrone.client.ClientNetHandler;
import com.solvonix.fpvdrone.client.ClientStatePacket;
import com.solvonix.fpvdrone.client.FlightStatePacket;

import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;
import java.util.function.BiConsumer;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.fml.network.simple.SimpleChannel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static com.solvonix.fpvdrone.example.FlightExample.PLAYER_ID;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class NetworkTest {
    private final UUID first = UUID.randomUUID();
    private final UUID second = UUID.randomUUID();

    @BeforeEach
    void boot() throws IOException {
        Game.boot();
    }

    @Test
    void serverPacketsApplyOnTheClient() {
        // Server-to-client packets are applied directly: a roll, a linked arm state for both ids,
        // the local player's own arm state, and combined arm-and-roll states.
        PacketHandler.sendToAll(new RollSyncPacket(7, first));
        assertEquals(7f, Main.entityRolls.get(first));
        PacketHandler.sendToAll(new ArmLinkPacket(true, first, second));
        assertTrue(Main.entityArmStates.get(first));
        assertTrue(Main.entityArmStates.get(second));
        PacketHandler.sendToAll(new ClientArmPacket(true));
        assertTrue(Main.entityArmStates.get(PLAYER_ID));
        PacketHandler.sendToAll(new FlightStatePacket(false, -4.5f, first));
        assertFalse(Main.entityArmStates.get(first));
        assertEquals(-4.5f, Main.entityRolls.get(first));
        PacketHandler.sendToAll(new ClientStatePacket(false, 2.5f));
        assertFalse(Main.entityArmStates.get(PLAYER_ID));
        assertEquals(2.5f, Main.entityRolls.get(PLAYER_ID));
        PacketHandler.sendToAll(new TargetLinkPacket(3, first, second));
        assertEquals(Arrays.asList(first, second), ClientNetHandler.targetLinks.get(3));
        // A clear with the two ids in the other order leaves link 3 in place. Only the matching
        // order removes it.
        PacketHandler.sendToAll(new TargetClearPacket(3, second, first));
        assertTrue(ClientNetHandler.targetLinks.containsKey(3));
        PacketHandler.sendToAll(new TargetClearPacket(3, first, second));
        assertFalse(ClientNetHandler.targetLinks.containsKey(3));
    }

    @Test
    void clientUpdatesTakeTheSendersIdAndOnlyADedicatedServerRelays() {
        int relayed = SimpleChannel.toClients.size();
        // The receiving side ignores the id inside the packet and stores the values under the
        // sender's id, PLAYER_ID. first gains no entry.
        PacketHandler.sendToServer(new RollUpdatePacket(12.5f, first));
        PacketHandler.sendToServer(new ArmUpdatePacket(true, first));
        assertEquals(12.5f, Main.entityRolls.get(PLAYER_ID));
        assertTrue(Main.entityArmStates.get(PLAYER_ID));
        assertFalse(Main.entityRolls.containsKey(first));
        assertFalse(Main.entityArmStates.containsKey(first));
        // Outside a dedicated server, nothing is relayed to clients.
        assertEquals(relayed, SimpleChannel.toClients.size());

        // On a dedicated server both updates are relayed in send order and are still applied under
        // the sender's id.
        SimpleChannel.serverDist = Dist.DEDICATED_SERVER;
        PacketHandler.sendToServer(new RollUpdatePacket(-3f, first));
        PacketHandler.sendToServer(new ArmUpdatePacket(false, first));
        assertEquals(relayed + 2, SimpleChannel.toClients.size());
        assertTrue(SimpleChannel.toClients.get(relayed) instanceof RollUpdatePacket);
        assertTrue(SimpleChannel.toClients.get(relayed + 1) instanceof ArmUpdatePacket);
        assertEquals(-3f, Main.entityRolls.get(PLAYER_ID));
        assertFalse(Main.entityArmStates.get(PLAYER_ID));
        assertFalse(Main.entityRolls.containsKey(first));
    }

    @Test
    void wireSizesAreAsDocumented() {
        // The expected sizes fit the fields, for example FlightStatePacket's 21 = 1 boolean + 4
        // float + 16 UUID, and ArmLinkPacket's 33 = 1 + 16 + 16.
        assertEquals(24, size(RollSyncPacket::encode, new RollSyncPacket(1, first)));
        assertEquals(36, size(TargetClearPacket::encode, new TargetClearPacket(1, first, second)));
        assertEquals(36, size(TargetLinkPacket::encode, new TargetLinkPacket(1, first, second)));
        assertEquals(5, size(ClientStatePacket::encode, new ClientStatePacket(true, 1)));
        assertEquals(21, size(FlightStatePacket::encode, new FlightStatePacket(true, 1, first)));
        assertEquals(17, size(ArmUpdatePacket::encode, new ArmUpdatePacket(true, first)));
        assertEquals(33, size(ArmLinkPacket::encode, new ArmLinkPacket(true, first, second)));
        assertEquals(1, size(ClientArmPacket::encode, new ClientArmPacket(true)));
        assertEquals(20, size(RollUpdatePacket::encode, new RollUpdatePacket(1, first)));
    }

    private static <M> int size(BiConsumer<M, PacketBuffer> encoder, M message) {
        // Encodes into a fresh buffer. Nothing is read from it, so readableBytes equals the bytes
        // written.
        PacketBuffer buf = new PacketBuffer(Unpooled.buffer());
        encoder.accept(message, buf);
        return buf.readableBytes();
    }

    @Test
    void fakePlayersGetNothing() {
        int sent = SimpleChannel.toClients.size();
        // A FakePlayer gets no packet, while a ServerPlayerEntity with the same id gets exactly
        // one.
        PacketHandler.sendToPlayer(new ClientArmPacket(false), new FakePlayer(first));
        assertEquals(sent, SimpleChannel.toClients.size());
        PacketHandler.sendToPlayer(new ClientArmPacket(false), new ServerPlayerEntity(first));
        assertEquals(sent + 1, SimpleChannel.toClients.size());
    }
}
