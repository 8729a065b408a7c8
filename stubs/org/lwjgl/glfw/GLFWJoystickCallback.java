// Stand-in for LWJGL 3's GLFWJoystickCallback (GLFW's joystick callback): only the members the mod calls.
package org.lwjgl.glfw;

public abstract class GLFWJoystickCallback {
    /** event is GLFW_CONNECTED or GLFW_DISCONNECTED. */
    public abstract void invoke(int jid, int event);
}
