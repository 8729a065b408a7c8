// Stand-in for Minecraft 1.16.5's LivingEntity (the host): only the members the mod calls.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.world.World;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(World world, UUID uuid) {
        super(world, uuid);
    }
}
