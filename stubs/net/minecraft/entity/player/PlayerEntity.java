// Stand-in for Minecraft 1.16.5's PlayerEntity (the host): only the members the mod calls.
package net.minecraft.entity.player;

import java.util.UUID;

import net.minecraft.entity.LivingEntity;
import net.minecraft.world.World;

public abstract class PlayerEntity extends LivingEntity {
    protected PlayerEntity(World world, UUID uuid) {
        super(world, uuid);
    }
}
