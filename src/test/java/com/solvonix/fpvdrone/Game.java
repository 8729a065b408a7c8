/*
 * Shared test fixture: boots the client and mod once per JVM and then restores known controls and
 * state before each test. boot is synchronized and guarded by player being null, so later calls
 * skip straight to reset. Tests drive the virtual radio through axis and button and advance time
 * with frame and frames.
 */
package com.solvonix.fpvdrone;

import com.solvonix.fpvdrone.example.FlightExample;
import com.solvonix.fpvdrone.flight.DroneController;
import com.solvonix.fpvdrone.util.FpvSettingsLoader;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.loading.moddiscovery.ModInfo;
import net.minecraftforge.fml.network.simple.SimpleChannel;
import net.minecraftforge.api.distmarker.Dist;

import org.lwjgl.glfw.GLFW;

/**
 * Boots the stand-in host and loads the mod once, as the example does, with the update JSON in a
 * local file; then puts the controls back before each test.
 */
public final class Game {
    public static final Minecraft mc = Minecraft.func_71410_x();
    public static Path dir;
    public static ClientPlayerEntity player;

    public static synchronized ClientPlayerEntity boot() throws IOException {
        if (player == null) {
            dir = Files.createTempDirectory("fpvdrone");
            Path json = dir.resolve("version.json");
            // StartTest's update check compares version 1.0.0 against the 9.0 recommended here and
            // expects OUTDATED.
            Files.write(json, "{\"promos\":{\"1.16.5-recommended\":\"9.0\"}}".getBytes(StandardCharsets.UTF_8));
            ModInfo mod = ModInfo.read();
            URL update = json.toUri().toURL();
            // Keeps the mod id and version from ModInfo.read but points the update URL at the
            // local file, so the check needs no network.
            player = FlightExample.boot(dir, new ModContainer(new ModInfo(mod.getModId(), mod.getVersion().toString(), update)));
            // Plugged after boot. Its 8 axes and 24 buttons are the counts the reset loops below
            // walk.
            GLFW.plugJoystick(0, "Test Radio", 8, 24);
            FlightExample.frame();
        }
        reset();
        return player;
    }

    /** Sticks centred, switches and keys released, no screen, settings from the file, on the ground. */
    static void reset() {
        mc.field_71462_r = null;
        SimpleChannel.serverDist = Dist.CLIENT;
        DroneController.setJoystickIndex(0);
        for (int i = 0; i < 8; i++) {
            axis(i, 0);
        }
        for (int i = 0; i < 24; i++) {
            button(i, false);
        }
        for (KeyBinding key : mc.field_71474_y.field_74324_K) {
            KeyBinding.func_197980_a(key.getKey(), false);
        }
        DroneController.demoMode = false;
        // Re-reads the file and reapplies it through DroneController's resets, undoing setting
        // changes made by earlier tests.
        FpvSettingsLoader.load();
        FlightExample.frame();
        // If a test left the drone flying, press and release button 0, with a frame after each, so
        // each change is seen before moving on.
        if (DroneController.flightActive) {
            sleep(210);
            button(0, true);
            FlightExample.frame();
            button(0, false);
            FlightExample.frame();
        }
        // at rest on the ground: the rotor stopped, and a still position sampled twice
        DroneController.rotorSpeed = 0;
        player.func_70107_b(0, 0, 0);
        player.field_70177_z = 0;
        player.field_70125_A = 0;
        frames(2);
    }

    public static FlightExample.Frame frame() {
        return FlightExample.frame();
    }

    /** Frames 50 ms apart; returns the last. */
    public static FlightExample.Frame frames(int count) {
        // Returns null when count is zero or less.
        FlightExample.Frame last = null;
        for (int i = 0; i < count; i++) {
            sleep(50);
            last = frame();
        }
        return last;
    }

    public static void axis(int axis, float value) {
        GLFW.moveJoystickAxis(0, axis, value);
    }

    public static void button(int button, boolean pressed) {
        GLFW.pressJoystickButton(0, button, pressed);
    }

    public static FlightExample.Frame arm() {
        // Left pressed on return; the next reset releases it.
        button(0, true);
        return frame();
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Turns the interrupt into an unchecked exception so callers need no throws clause;
            // the thread's interrupt flag is not set again.
            throw new IllegalStateException(e);
        }
    }
}
