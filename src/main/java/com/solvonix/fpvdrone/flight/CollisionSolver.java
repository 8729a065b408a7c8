package com.solvonix.fpvdrone.flight;

import com.jme3.a.K;

import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;

public class CollisionSolver {
    /**
     * Moves by the offset the engine allowed and stops the velocity on each axis the engine cut,
     * judged as moveEntity judges a collision.
     */
    public static CollisionResponse resolve(K desiredDelta, Vector3d actual, K newVelocity) {
        K offset = new K((float) actual.field_72450_a, (float) actual.field_72448_b, (float) actual.field_72449_c);
        K velocity = new K(
            MathHelper.func_219806_b(desiredDelta.j, actual.field_72450_a) ? newVelocity.j : 0,
            MathHelper.func_219806_b(desiredDelta.k, actual.field_72448_b) ? newVelocity.k : 0,
            MathHelper.func_219806_b(desiredDelta.l, actual.field_72449_c) ? newVelocity.l : 0);
        return new CollisionResponse(offset, velocity);
    }
}
