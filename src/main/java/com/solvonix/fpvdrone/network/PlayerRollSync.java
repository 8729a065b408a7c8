/*
 * Client-only helpers that push the local player's state to the server. setRoll records a roll and
 * sends it on every call. syncArmState sends the armed flag only when it differs from the last
 * value stored for that UUID.
 */
package com.solvonix.fpvdrone.network;

import com.solvonix.fpvdrone.Main;
import com.solvonix.fpvdrone.flight.DroneController;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class PlayerRollSync {

    /**
     * Acts only when entity is the same object as field_71439_g; any other entity is ignored.
     */
    public static void syncLocalArm(PlayerEntity entity) {
        if (entity == Minecraft.func_71410_x().field_71439_g) {
            syncArmState();
        }
    }

    public static void setRoll(PlayerEntity entity, float roll) {
        UUID id = entity.func_110124_au();
        Main.entityRolls.put(id, roll);
        PacketHandler.sendToServer(new RollUpdatePacket(roll, id));
    }

    private static void syncArmState() {
        PlayerEntity player = Minecraft.func_71410_x().field_71439_g;
        if (player == null) return;
        UUID id = player.func_110124_au();
        boolean isArmed = DroneController.flightActive;
        // A missing entry counts as false. So the first call with flightActive false sends
        // nothing, and the first call with it true sends one packet.
        if (isArmed != Main.entityArmStates.getOrDefault(id, false))
            PacketHandler.sendToServer(new ArmUpdatePacket(isArmed, id));
        // The local value is stored whether or not a packet went out, so later calls compare
        // against it.
        Main.entityArmStates.put(id, isArmed);
    }
}
