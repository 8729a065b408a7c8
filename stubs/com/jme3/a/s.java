// Stand-in for the obfuscated jMonkeyEngine shade's FastMath (com.jme3.a.s): every call is handed
// on to com.jme3.math.FastMath from jme3-core. Only the members the mod calls.
package com.jme3.a;

import com.jme3.math.FastMath;

public class s {
    /** pow */
    public static float c(float base, float exponent) {
        return FastMath.pow(base, exponent);
    }

    /** atan */
    public static float c(float value) {
        return FastMath.atan(value);
    }

    /** nextRandomFloat */
    public static float a() {
        return FastMath.nextRandomFloat();
    }

    /** atan2 */
    public static float a(float y, float x) {
        return FastMath.atan2(y, x);
    }

    /** clamp */
    public static float d(float value, float min, float max) {
        return FastMath.clamp(value, min, max);
    }

    /** cos */
    public static float e(float value) {
        return FastMath.cos(value);
    }

    /** sin */
    public static float f(float value) {
        return FastMath.sin(value);
    }

    /** exp */
    public static float g(float value) {
        return FastMath.exp(value);
    }

    /** abs */
    public static float h(float value) {
        return FastMath.abs(value);
    }

    /** sqrt */
    public static float n(float value) {
        return FastMath.sqrt(value);
    }

    /** tan */
    public static float o(float value) {
        return FastMath.tan(value);
    }

    /** sign */
    public static float p(float value) {
        return FastMath.sign(value);
    }
}
