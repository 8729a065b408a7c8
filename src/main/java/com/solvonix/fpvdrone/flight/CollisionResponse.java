package com.solvonix.fpvdrone.flight;

import com.jme3.a.K;

/**
 * The offset to apply after a collision, and the velocity that remains.
 */
public class CollisionResponse {
    public final K offset;
    public final K velocity;

    public CollisionResponse(K offset, K velocity) {
        this.offset = offset;
        this.velocity = velocity;
    }
}
