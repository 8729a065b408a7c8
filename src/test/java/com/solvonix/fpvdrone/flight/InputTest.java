/*
 * Tests how DroneController turns the joystick, keyboard and mouse into its static inputs, using
 * Game's axis(), button() and frame() helpers after a fresh boot. The device at index 0 is "Test
 * Radio", replugged here with 8 axes and 24 buttons. Those counts explain why switch -2 reads axis
 * 6 and why button 6 is captured as control 14. The tests cover hot-plugging, axis mapping,
 * switches driving the use-item key, keyboard flying, mouse deltas and control capture.
 */
package com.solvonix.fpvdrone.flight;

import com.solvonix.fpvdrone.Game;

import java.io.IOException;

import net.minecraft.client.GameSettings;
import net.minecraft.client.MouseHelper;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.client.util.InputMappings;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import static com.solvonix.fpvdrone.Game.axis;
import static com.solvonix.fpvdrone.Game.button;
import static com.solvonix.fpvdrone.Game.frame;
import static com.solvonix.fpvdrone.flight.DroneController.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class InputTest {
    private final KeyBinding useItem = Game.mc.field_71474_y.field_74313_G;

    @BeforeEach
    void boot() throws IOException {
        Game.boot();
    }

    @Test
    void joystickHotPlugAndChoice() {
        try {
            // A second device appearing does not take the selection away from device 0.
            GLFW.plugJoystick(1, "Second Radio", 6, 12);
            assertEquals(0, getJoystickIndex());
            GLFW.unplugJoystick(1);
            assertEquals(0, getJoystickIndex());
            assertEquals("Test Radio", joystickName);
            GLFW.plugJoystick(1, "Second Radio", 6, 12);
            // Losing the selected device leaves no selection (-1) rather than moving to slot 1.
            GLFW.unplugJoystick(0);
            assertEquals(-1, getJoystickIndex());
            assertNull(joystickName);
            GLFW.unplugJoystick(1);
            // With nothing selected, a newly plugged device is picked up.
            GLFW.plugJoystick(1, "Second Radio", 6, 12);
            assertEquals(1, getJoystickIndex());
            assertEquals("Second Radio", joystickName);
            assertEquals(6, getAxisCount());
            // An empty slot or a negative index gives an empty name.
            assertEquals("", joystickNameAt(0));
            assertEquals("", joystickNameAt(-1));
            // Device 0 returning does not take the selection back.
            GLFW.plugJoystick(0, "Test Radio", 8, 24);
            assertEquals(1, getJoystickIndex());
            // Empty and unknown names leave the selection unchanged. Matching by name ignores
            // case.
            selectJoystickByName("");
            selectJoystickByName("Third Radio");
            assertEquals(1, getJoystickIndex());
            selectJoystickByName("TEST RADIO");
            assertEquals(0, getJoystickIndex());
            // The index is clamped to 0..15.
            setJoystickIndex(-4);
            assertEquals(0, getJoystickIndex());
            setJoystickIndex(40);
            assertEquals(15, getJoystickIndex());
        } finally {
            // Restores device 0 so that later tests find the usual selection.
            GLFW.unplugJoystick(1);
            setJoystickIndex(0);
        }
    }

    @Test
    void axesMapToSticksWithInversion() {
        // Axes 0 to 3 feed throttle, roll, pitch and yaw unchanged. Inversion negates only the
        // chosen sticks.
        axis(0, 0.5f);
        axis(1, -0.25f);
        axis(2, 0.75f);
        axis(3, -1f);
        frame();
        assertEquals(0.5f, throttleInput);
        assertEquals(-0.25f, rollInput);
        assertEquals(0.75f, pitchInput);
        assertEquals(-1f, yawInput);
        setThrottleInverted(true);
        setYawInverted(true);
        frame();
        assertEquals(-0.5f, throttleInput);
        assertEquals(1f, yawInput);
    }

    @Test
    void mouseGrabSwitchHoldsTheUseItemKey() {
        // Button 2, the mouse-grab switch, holds the use-item key for as long as it is down.
        button(2, true);
        frame();
        assertTrue(useItem.func_151470_d());
        button(2, false);
        frame();
        assertFalse(useItem.func_151470_d());
    }

    @Test
    void switchesReadButtonsOrAxesCountedFromTheEnd() {
        // A negative switch counts axes from the end, so -2 on 8 axes reads axis 6. Axis 6 at 0.5
        // turns it on, and at 0.05 turns it off.
        setMouseSwitch(-2);
        axis(6, 0.5f);
        frame();
        assertTrue(useItem.func_151470_d());
        axis(6, 0.05f);
        frame();
        assertFalse(useItem.func_151470_d());
        // With the switch inverted, -0.5 turns it on.
        setMouseSwitchInverted(true);
        axis(6, -0.5f);
        frame();
        assertTrue(useItem.func_151470_d());
        // The inversion stays set, so pressed button 5 reads as off.
        setMouseSwitch(5);
        button(5, true);
        frame();
        assertFalse(useItem.func_151470_d());
    }

    @Test
    void keyboardFliesOnlyWhileArmedAndWalkingStops() {
        GameSettings settings = Game.mc.field_71474_y;
        // Unarmed, space stays the jump key and throttle stays 0. Armed, space becomes full
        // throttle and jump reads as not down.
        press(GLFW.GLFW_KEY_SPACE, true);
        frame();
        assertEquals(0f, throttleInput);
        assertTrue(settings.field_74314_A.func_151470_d());
        Game.arm();
        assertEquals(1f, throttleInput);
        assertFalse(settings.field_74314_A.func_151470_d());
        press(GLFW.GLFW_KEY_SPACE, false);
        press(GLFW.GLFW_KEY_W, true);
        press(GLFW.GLFW_KEY_S, true);
        press(GLFW.GLFW_KEY_A, true);
        // W, S and A together give throttle -0.5 and yaw -0.5. Adding D cancels A to yaw 0.
        frame();
        assertEquals(-0.5f, throttleInput);
        assertEquals(-0.5f, yawInput);
        press(GLFW.GLFW_KEY_D, true);
        frame();
        assertEquals(0f, yawInput);
    }

    private static void press(int key, boolean down) {
        KeyBinding.func_197980_a(InputMappings.Type.KEYSYM.func_197944_a(key), down);
    }

    @Test
    void mouseDeltaIsDroppedOnTheFrameAScreenOpensOrCloses() {
        MouseHelper mouse = Game.mc.field_71417_B;
        // The first frame only sets the reference position, so the second frame's move gives a
        // delta of (10, -5).
        mouse.moveTo(100, 50);
        frame();
        mouse.moveTo(110, 45);
        frame();
        assertEquals(10f, mouseDeltaX);
        assertEquals(-5f, mouseDeltaY);
        Game.mc.field_71462_r = new Screen() { };
        mouse.moveTo(200, 0);
        // The frame on which a screen opens, and the frame on which it closes, both report delta
        // 0. The next normal frame reports (2, 1).
        frame();
        assertEquals(0f, mouseDeltaX);
        Game.mc.field_71462_r = null;
        mouse.moveTo(205, 0);
        frame();
        assertEquals(0f, mouseDeltaX);
        mouse.moveTo(207, 1);
        frame();
        assertEquals(2f, mouseDeltaX);
        assertEquals(1f, mouseDeltaY);
    }

    @Test
    void captureReportsTheNextChangedControlOnceButtonsFirst() {
        // got[0] holds the last control reported, and got[1] counts the calls.
        int[] got = {-1, 0};
        captureNextButton(control -> {
            got[0] = control;
            got[1]++;
        });
        // An axis move of 0.05 is too small to count as a change.
        axis(3, 0.05f);
        frame();
        assertEquals(0, got[1]);
        button(4, true);
        button(6, true);
        axis(3, 0.8f);
        frame();
        // Buttons win over the axis moved in the same frame. Button 6 is reported after the 8
        // axes, as 14.
        assertEquals(6 + 8, got[0]);
        button(7, true);
        frame();
        // The capture fires once, so button 7 adds no second call.
        assertEquals(1, got[1]);
        captureNextButton(control -> got[0] = control);
        axis(5, -0.5f);
        frame();
        // A captured axis keeps its own index.
        assertEquals(5, got[0]);
    }
}
