// Stand-in for Forge 36's FakePlayer (the loader): only the members the mod calls. A server player with no connection.
package net.minecraftforge.common.util;

import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;

public class FakePlayer extends ServerPlayerEntity {
    public FakePlayer(UUID uuid) {
        super(uuid);
    }
}
