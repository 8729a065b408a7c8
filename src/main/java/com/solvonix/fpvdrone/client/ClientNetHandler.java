/*
 * Holds what the server sent in static maps that other client code reads: arm state and roll per
 * player UUID in Main's maps, and linked pairs per index in targetLinks. Each handler overwrites
 * the entry it touches, and handleTargetClear is the only one here that removes anything.
 */
package com.solvonix.fpvdrone.client;

import com.solvonix.fpvdrone.Main;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Applies the server's packets on the client.
 */
@OnlyIn(Dist.CLIENT)
public class ClientNetHandler {
    /** The pair of players linked under each index. */
    public static final Map<Integer, List<UUID>> targetLinks = new HashMap<>();

    public static void handleRollSync(long value, UUID playerId) {
        // The long is narrowed to a float, so large values lose precision: 16777217 is stored as
        // 16777216.0.
        Main.entityRolls.put(playerId, (float) value);
    }

    public static void handleArmState(boolean armed) {
        // Keys by the local player's UUID, so this needs field_71439_g set; with no player yet it
        // throws a NullPointerException.
        Main.entityArmStates.put(Minecraft.func_71410_x().field_71439_g.func_110124_au(), armed);
    }

    public static void handleArmLink(boolean armed, UUID firstId, UUID secondId) {
        // Both players get the same state; if the two ids are equal, only one entry results.
        Main.entityArmStates.put(firstId, armed);
        Main.entityArmStates.put(secondId, armed);
    }

    public static void handleFlightState(boolean armed, float roll, UUID playerId) {
        Main.entityArmStates.put(playerId, armed);
        Main.entityRolls.put(playerId, roll);
    }

    public static void handleTargetLink(int index, UUID firstId, UUID secondId) {
        // Replaces whatever pair was stored at that index.
        targetLinks.put(index, Arrays.asList(firstId, secondId));
    }

    /**
     * Removes the link at that index only while it still holds this pair.
     */
    public static void handleTargetClear(int index, UUID firstId, UUID secondId) {
        // Map.remove(key, value) compares the lists with equals, so order counts: clearing (a, b)
        // leaves a stored (b, a) in place.
        targetLinks.remove(index, Arrays.asList(firstId, secondId));
    }
}
