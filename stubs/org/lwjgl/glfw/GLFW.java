// Stand-in for LWJGL 3's GLFW (the joystick, a device): only the members the mod and the host call.
// The host plugs a virtual joystick into one of GLFW's 16 slots, moves its axes and buttons, and
// unplugs it; plugging and unplugging call the registered callback as GLFW does.
package org.lwjgl.glfw;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class GLFW {
    public static final int GLFW_RELEASE = 0;
    public static final int GLFW_PRESS = 1;
    public static final int GLFW_CONNECTED = 0x00040001;
    public static final int GLFW_DISCONNECTED = 0x00040002;
    public static final int GLFW_MOUSE_BUTTON_RIGHT = 1;
    public static final int GLFW_KEY_SPACE = 32;
    public static final int GLFW_KEY_A = 65;
    public static final int GLFW_KEY_D = 68;
    public static final int GLFW_KEY_R = 82;
    public static final int GLFW_KEY_S = 83;
    public static final int GLFW_KEY_W = 87;

    private static final String[] names = new String[16];
    private static final float[][] axes = new float[16][];
    private static final byte[][] buttons = new byte[16][];
    private static GLFWJoystickCallback callback;

    public static boolean glfwJoystickPresent(int jid) {
        return names[jid] != null;
    }

    public static String glfwGetJoystickName(int jid) {
        return names[jid];
    }

    /** A fresh buffer of the axes, each in -1..1; null when no joystick is present. */
    public static FloatBuffer glfwGetJoystickAxes(int jid) {
        return names[jid] == null ? null : FloatBuffer.wrap(axes[jid].clone());
    }

    /** A fresh buffer of the buttons, each GLFW_PRESS or GLFW_RELEASE; null when none is present. */
    public static ByteBuffer glfwGetJoystickButtons(int jid) {
        return names[jid] == null ? null : ByteBuffer.wrap(buttons[jid].clone());
    }

    /** Returns the callback it replaces. */
    public static GLFWJoystickCallback glfwSetJoystickCallback(GLFWJoystickCallback cb) {
        GLFWJoystickCallback previous = callback;
        callback = cb;
        return previous;
    }

    /** Host: plugs a joystick into a slot, all axes at 0 and all buttons released. */
    public static void plugJoystick(int jid, String name, int axisCount, int buttonCount) {
        names[jid] = name;
        axes[jid] = new float[axisCount];
        buttons[jid] = new byte[buttonCount];
        if (callback != null) {
            callback.invoke(jid, GLFW_CONNECTED);
        }
    }

    /** Host: unplugs the joystick in a slot. */
    public static void unplugJoystick(int jid) {
        names[jid] = null;
        if (callback != null) {
            callback.invoke(jid, GLFW_DISCONNECTED);
        }
    }

    /** Host: moves one axis of a plugged joystick. */
    public static void moveJoystickAxis(int jid, int axis, float value) {
        axes[jid][axis] = value;
    }

    /** Host: presses or releases one button of a plugged joystick. */
    public static void pressJoystickButton(int jid, int button, boolean pressed) {
        buttons[jid][button] = (byte) (pressed ? GLFW_PRESS : GLFW_RELEASE);
    }
}
