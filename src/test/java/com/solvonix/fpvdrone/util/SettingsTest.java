/*
 * Tests FpvSettingsLoader and DroneController's setters against the settings file in the game's
 * config directory. A missing file is written from the built-in values. File values become both
 * the defaults and the current values, and setters either ignore or clamp out-of-range input. A
 * test that rewrites the file restores its bytes and reloads, so later tests start from the
 * built-in values.
 */
package com.solvonix.fpvdrone.util;

import com.solvonix.fpvdrone.Game;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static com.solvonix.fpvdrone.flight.DroneController.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SettingsTest {
    private Path file;

    @BeforeEach
    void boot() throws IOException {
        Game.boot();
        file = Game.dir.resolve("config").resolve(FpvSettingsLoader.FILE_NAME);
    }

    @Test
    void missingFileIsWrittenWithTheBuiltInValues() throws IOException {
        // Deleting the file forces first-time setup, which writes all 31 keys with built-in values
        // and applies them.
        Files.delete(file);
        FpvSettingsLoader.load();
        assertTrue(FpvSettingsLoader.firstTimeSetup);
        Properties written = new Properties();
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            written.load(in);
        }
        assertEquals(31, written.size());
        assertEquals("1.15", written.getProperty("rollRate"));
        assertEquals("2400.0", written.getProperty("motorKv"));
        assertEquals("3", written.getProperty("yawChannel"));
        assertEquals("120.0", written.getProperty("fov"));
        assertEquals(1.15f, getRollRate());
        assertEquals(3, getYawAxis());
    }

    @Test
    void fileValuesBecomeDefaultsAndCurrentValuesThroughTheSetters() throws IOException {
        byte[] builtIn = Files.readAllBytes(file);
        try {
            // A mix of inputs: an accepted roll rate, a pitch rate of 5 that stays at 1.15, a
            // motorKv of 30000 that is clamped to 20000, and a yawExpo of "fast" that is
            // unparseable and falls back to 0.05.
            Files.write(file, ("rollRate=2.5\npitchRate=5\nmotorKv=30000\nbatteryCells=6\nyawExpo=fast\n"
                    + "fov=100\nrollChannel=6\ninvertRoll=true\n").getBytes(StandardCharsets.UTF_8));
            FpvSettingsLoader.load();
            assertFalse(FpvSettingsLoader.firstTimeSetup);
            assertEquals(2.5f, FpvSettingsLoader.defaultRollRate);
            assertEquals(2.5f, getRollRate());
            assertEquals(1.15f, getPitchRate());
            assertEquals(20000f, getMotorKv());
            assertEquals(6, getBatteryCells());
            assertEquals(0.05f, getYawExpo());
            assertEquals(100f, FpvSettingsLoader.currentFov);
            assertEquals(6, getRollAxis());
            assertTrue(isRollInverted());
            // the thrust limit follows the hardware: 1.5 times the hover thrust of six cells
            assertEquals(1.5f * computeHoverThrust(), getThrustLimit(), 0.01f);
        } finally {
            // Puts the built-in file back and reloads, even if an assertion failed.
            Files.write(file, builtIn);
            FpvSettingsLoader.load();
        }
    }

    @Test
    void settersIgnoreRatesAndClampHardwareOutOfRange() {
        // Out-of-range rates are ignored, keeping the old value. Out-of-range hardware values are
        // clamped to the nearest bound, for example kv -1 becomes 0 and 13 cells become 12.
        setRollRate(3.5f);
        setYawSuper(-0.1f);
        setPitchExpo(0.3f);
        assertEquals(1.15f, getRollRate());
        assertEquals(0.67f, getYawSuper());
        assertEquals(0.3f, getPitchExpo());
        setMotorKv(-1);
        assertEquals(0f, getMotorKv());
        setMotorKv(25000);
        assertEquals(20000f, getMotorKv());
        setMotorWidth(1);
        setMotorHeight(0);
        setBatteryCells(13);
        setPropDiameter(1);
        setPropPitch(30);
        setBladeCount(1);
        assertEquals(5f, getMotorWidth());
        assertEquals(2f, getMotorHeight());
        assertEquals(12, getBatteryCells());
        assertEquals(1.5748f, getPropDiameter());
        assertEquals(20f, getPropPitch());
        assertEquals(2, getBladeCount());
    }

    @Test
    void axesAndSwitchesFollowTheDevicesCounts() {
        // With 8 axes, axis 8 is rejected and the old axis kept. Switches accept buttons 0 to 23
        // and axes -1 to -8, so 24 and -9 are rejected.
        setThrottleAxis(8);
        setRollAxis(8);
        assertEquals(0, getThrottleAxis());
        assertEquals(1, getRollAxis());
        setRollAxis(7);
        assertEquals(7, getRollAxis());
        setArmSwitch(24);
        setAngleSwitch(-9);
        assertEquals(0, getArmSwitch());
        assertEquals(1, getAngleSwitch());
        setArmSwitch(23);
        setAngleSwitch(-8);
        assertEquals(23, getArmSwitch());
        assertEquals(-8, getAngleSwitch());
    }

    @Test
    void thrustLimitStaysBetweenHoverAndTwiceHover() {
        // With the built-in hardware, hover thrust is about 341.5. The limit is clamped between
        // hover and twice hover, so 0 becomes 341.5, 10000 becomes about 683, and 500 is kept.
        float hover = computeHoverThrust();
        assertEquals(341.5f, hover, 0.1f);
        assertEquals(2 * hover, computeMaxThrust());
        setThrustLimit(0);
        assertEquals(hover, getThrustLimit());
        setThrustLimit(10000);
        assertEquals(2 * hover, getThrustLimit());
        setThrustLimit(500);
        assertEquals(500f, getThrustLimit());
        // With 2 cells, the default limit equals the hover thrust.
        setBatteryCells(2);
        assertEquals(computeHoverThrust(), getDefaultThrustLimit());
    }

    @Test
    void demoModeResetsToItsOwnDefaults() {
        // In demo mode each reset uses the demo defaults: roll rate 1.30, throttle on axis 1 and
        // inverted, arm on switch 2, and kv 2400.
        demoMode = true;
        resetRollRate();
        resetThrottleChannel();
        resetArmChannel();
        resetMotorKv();
        assertEquals(1.30f, getRollRate());
        assertEquals(1, getThrottleAxis());
        assertTrue(isThrottleInverted());
        assertEquals(2, getArmSwitch());
        assertEquals(2400f, getMotorKv());
    }
}
