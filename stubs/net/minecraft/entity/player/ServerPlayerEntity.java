// Stand-in for Minecraft 1.16.5's ServerPlayerEntity (the host): only the members the mod calls.
package net.minecraft.entity.player;

import java.util.UUID;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.world.World;

public class ServerPlayerEntity extends PlayerEntity {
    /** connection */
    public final ServerPlayNetHandler field_71135_a = new ServerPlayNetHandler(new NetworkManager());

    public ServerPlayerEntity(UUID uuid) {
        super(new World(false), uuid);
    }
}
