package com.solvonix.fpvdrone;

import com.solvonix.fpvdrone.flight.DroneController;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.glfw.GLFWJoystickCallback;

/**
 * GLFW calls this when a joystick is connected or disconnected.
 */
@OnlyIn(Dist.CLIENT)
public class JoystickCallback extends GLFWJoystickCallback {
    @Override
    public void invoke(int jid, int event) {
        DroneController.onJoystickEvent(jid, event);
    }
}
