// Stand-in for the obfuscated jMonkeyEngine shade's Vector3f (com.jme3.a.K): every call is handed on
// to com.jme3.math.Vector3f from jme3-core. Only the members the mod calls.
package com.jme3.a;

import com.jme3.math.Vector3f;

public class K {
    /** NAN, UNIT_Y and UNIT_Z: instances of their own, mutable as the shade's are. */
    public static final K c = new K(Float.NaN, Float.NaN, Float.NaN);
    public static final K e = new K(0, 1, 0);
    public static final K f = new K(0, 0, 1);

    public float j;
    public float k;
    public float l;

    public K(float x, float y, float z) {
        j = x;
        k = y;
        l = z;
    }

    static K of(Vector3f v) {
        return new K(v.x, v.y, v.z);
    }

    Vector3f v() {
        return new Vector3f(j, k, l);
    }

    K set(Vector3f v) {
        j = v.x;
        k = v.y;
        l = v.z;
        return this;
    }

    /** mult */
    public K a(float scalar) {
        return of(v().mult(scalar));
    }

    /** length */
    public float b() {
        return v().length();
    }

    /** add */
    public K b(K other) {
        return of(v().add(other.v()));
    }

    /** multLocal */
    public K b(float scalar) {
        return set(v().multLocal(scalar));
    }

    /** addLocal */
    public K c(K other) {
        return set(v().addLocal(other.v()));
    }

    /** dot */
    public float d(K other) {
        return v().dot(other.v());
    }

    /** cross */
    public K e(K other) {
        return of(v().cross(other.v()));
    }

    /** normalize */
    public K f() {
        return of(v().normalize());
    }

    /** normalizeLocal */
    public K g() {
        return set(v().normalizeLocal());
    }

    /** project */
    public K g(K other) {
        return of(v().project(other.v()));
    }

    /** subtract */
    public K o(K other) {
        return of(v().subtract(other.v()));
    }

    /** angleBetween */
    public float s(K other) {
        return v().angleBetween(other.v());
    }
}
