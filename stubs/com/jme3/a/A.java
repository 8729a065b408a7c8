// Stand-in for the obfuscated jMonkeyEngine shade's Quaternion (com.jme3.a.A): every call is handed
// on to com.jme3.math.Quaternion from jme3-core. Only the members the mod calls.
package com.jme3.a;

import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;

public class A {
    /** IDENTITY: one shared instance, which the setters below change as the shade's does. */
    public static final A b = new A(new Quaternion());

    private final Quaternion q;

    private A(Quaternion q) {
        this.q = q;
    }

    /** fromAngles */
    public A a(float x, float y, float z) {
        q.fromAngles(x, y, z);
        return this;
    }

    /** fromAngleAxis */
    public A a(float angle, K axis) {
        q.fromAngleAxis(angle, axis.v());
        return this;
    }

    /** mult */
    public K b(K v) {
        return K.of(q.mult(v.v()));
    }

    /** lookAt */
    public A b(K direction, K up) {
        q.lookAt(direction.v(), up.v());
        return this;
    }

    /** toAngleAxis: the axis goes into store */
    public float a(K store) {
        Vector3f axis = new Vector3f();
        float angle = q.toAngleAxis(axis);
        store.set(axis);
        return angle;
    }

    /** inverse */
    public A j() {
        return new A(q.inverse());
    }
}
