package com.solvonix.fpvdrone.flight;

import com.jme3.math.Vector3f;

import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;

public class CollisionSolver {
    /**
     * Moves by the offset the engine allowed and stops the velocity on each axis the engine cut,
     * judged as moveEntity judges a collision.
     */
    public static CollisionResponse resolve(Vector3f desiredDelta, Vector3d actual, Vector3f newVelocity) {
        Vector3f offset = new Vector3f((float) actual.field_72450_a, (float) actual.field_72448_b, (float) actual.field_72449_c);
        Vector3f velocity = new Vector3f(
            MathHelper.func_219806_b(desiredDelta.x, actual.field_72450_a) ? newVelocity.x : 0,
            MathHelper.func_219806_b(desiredDelta.y, actual.field_72448_b) ? newVelocity.y : 0,
            MathHelper.func_219806_b(desiredDelta.z, actual.field_72449_c) ? newVelocity.z : 0);
        return new CollisionResponse(offset, velocity);
    }
}
