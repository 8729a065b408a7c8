package com.solvonix.fpvdrone.flight;

import com.jme3.math.Vector3f;

/**
 * The offset to apply after a collision, and the velocity that remains.
 */
public class CollisionResponse {
    public final Vector3f offset;
    public final Vector3f velocity;

    public CollisionResponse(Vector3f offset, Vector3f velocity) {
        this.offset = offset;
        this.velocity = velocity;
    }
}
