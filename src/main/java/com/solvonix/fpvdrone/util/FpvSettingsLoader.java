/*
 * Loads the client settings from a properties file in the config folder into these static fields,
 * then pushes them into DroneController through its reset commands. Each key falls back to its
 * field's current value. A second load therefore starts from the last loaded values, not the
 * built-in ones, so a key removed from the file keeps its previous value. On a first start, a file
 * holding every key is written before the values are applied. load needs FMLPaths set up first,
 * since it resolves the file under CONFIGDIR.
 */
package com.solvonix.fpvdrone.util;

import com.solvonix.fpvdrone.Main;
import com.solvonix.fpvdrone.flight.DroneController;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.function.Function;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * The client settings in the config folder. Each key is its field's name without "default";
 * currentFov is "fov". The built-in values are DroneController's own starting values.
 */
@OnlyIn(Dist.CLIENT)
public class FpvSettingsLoader {
    /**
     * Resolved under the config folder; StartTest checks that it exists after boot.
     */
    public static final String FILE_NAME = "fpvdrone-client.properties";

    /** True when no settings file existed, so this is the first start. */
    public static boolean firstTimeSetup = false;

    public static int defaultThrottleChannel = 0;
    public static int defaultRollChannel = 1;
    public static int defaultPitchChannel = 2;
    public static int defaultYawChannel = 3;
    public static int defaultAngleChannel = 4;
    public static int defaultArmChannel = 0;
    public static int defaultActivateAngleChannel = 1;
    public static int defaultRightClickChannel = 2;

    public static float defaultRollRate = 1.15f;
    public static float defaultRollSuper = 0.67f;
    public static float defaultRollExpo = 0.05f;
    public static float defaultPitchRate = 1.15f;
    public static float defaultPitchSuper = 0.67f;
    public static float defaultPitchExpo = 0.05f;
    public static float defaultYawRate = 1.15f;
    public static float defaultYawSuper = 0.67f;
    public static float defaultYawExpo = 0.05f;

    public static boolean defaultInvertThrottle = false;
    public static boolean defaultInvertRoll = false;
    public static boolean defaultInvertPitch = false;
    public static boolean defaultInvertYaw = false;

    public static float defaultMotorKv = 2400;
    public static float defaultMotorWidth = 22;
    public static float defaultMotorHeight = 7;
    public static int defaultBatteryCells = 4;
    public static float defaultPropDiameter = 5;
    public static float defaultPropPitch = 4.6f;
    public static int defaultBlades = 3;

    public static boolean defaultShowCrosshairs = false;
    public static float defaultSwitchlessAngle = 30;

    /** Camera field of view in flight, in degrees. */
    public static float currentFov = 120;

    /**
     * Reads the settings file, or writes one with the built-in values when there is none, then
     * applies every value through DroneController's reset commands.
     */
    public static void load() {
        Path file = FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
        Properties values = new Properties();
        // Decided by existence alone. A file that exists but cannot be read is not a first start,
        // so it is never rewritten.
        firstTimeSetup = !Files.exists(file);
        if (!firstTimeSetup) {
            try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                values.load(in);
            } catch (IOException e) {
                // The failure is only logged. Loading goes on, and every key not read from the
                // file keeps its field's current value.
                Main.LOGGER.error("Cannot read " + file, e);
            }
        }

        // Each line passes the field's own value as the fallback, so the order of these lines does
        // not matter.
        defaultThrottleChannel = read(values, "throttleChannel", defaultThrottleChannel, Integer::valueOf);
        defaultRollChannel = read(values, "rollChannel", defaultRollChannel, Integer::valueOf);
        defaultPitchChannel = read(values, "pitchChannel", defaultPitchChannel, Integer::valueOf);
        defaultYawChannel = read(values, "yawChannel", defaultYawChannel, Integer::valueOf);
        defaultAngleChannel = read(values, "angleChannel", defaultAngleChannel, Integer::valueOf);
        defaultArmChannel = read(values, "armChannel", defaultArmChannel, Integer::valueOf);
        defaultActivateAngleChannel = read(values, "activateAngleChannel", defaultActivateAngleChannel, Integer::valueOf);
        defaultRightClickChannel = read(values, "rightClickChannel", defaultRightClickChannel, Integer::valueOf);
        defaultRollRate = read(values, "rollRate", defaultRollRate, Float::valueOf);
        defaultRollSuper = read(values, "rollSuper", defaultRollSuper, Float::valueOf);
        defaultRollExpo = read(values, "rollExpo", defaultRollExpo, Float::valueOf);
        defaultPitchRate = read(values, "pitchRate", defaultPitchRate, Float::valueOf);
        defaultPitchSuper = read(values, "pitchSuper", defaultPitchSuper, Float::valueOf);
        defaultPitchExpo = read(values, "pitchExpo", defaultPitchExpo, Float::valueOf);
        defaultYawRate = read(values, "yawRate", defaultYawRate, Float::valueOf);
        defaultYawSuper = read(values, "yawSuper", defaultYawSuper, Float::valueOf);
        defaultYawExpo = read(values, "yawExpo", defaultYawExpo, Float::valueOf);
        // Boolean.valueOf never throws: any text other than "true", in any case, gives false. So
        // "yes" turns the setting off with no warning.
        defaultInvertThrottle = read(values, "invertThrottle", defaultInvertThrottle, Boolean::valueOf);
        defaultInvertRoll = read(values, "invertRoll", defaultInvertRoll, Boolean::valueOf);
        defaultInvertPitch = read(values, "invertPitch", defaultInvertPitch, Boolean::valueOf);
        defaultInvertYaw = read(values, "invertYaw", defaultInvertYaw, Boolean::valueOf);
        // Float.valueOf also accepts "NaN", "Infinity" and "2.4e3", so nothing here bounds the
        // float settings.
        defaultMotorKv = read(values, "motorKv", defaultMotorKv, Float::valueOf);
        defaultMotorWidth = read(values, "motorWidth", defaultMotorWidth, Float::valueOf);
        defaultMotorHeight = read(values, "motorHeight", defaultMotorHeight, Float::valueOf);
        // Integer.valueOf rejects "4.0" with a NumberFormatException, so a cell count written that
        // way is warned about and the current 4 is kept.
        defaultBatteryCells = read(values, "batteryCells", defaultBatteryCells, Integer::valueOf);
        defaultPropDiameter = read(values, "propDiameter", defaultPropDiameter, Float::valueOf);
        defaultPropPitch = read(values, "propPitch", defaultPropPitch, Float::valueOf);
        defaultBlades = read(values, "blades", defaultBlades, Integer::valueOf);
        defaultShowCrosshairs = read(values, "showCrosshairs", defaultShowCrosshairs, Boolean::valueOf);
        defaultSwitchlessAngle = read(values, "switchlessAngle", defaultSwitchlessAngle, Float::valueOf);
        currentFov = read(values, "fov", currentFov, Float::valueOf);

        // Only a new file is written. On an existing file, keys that read put back into values are
        // never saved, so a file missing keys stays that way.
        if (firstTimeSetup) {
            try (Writer out = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                // Properties.store writes keys in hash order, not in the order of the reads above.
                values.store(out, "fpvdrone client settings");
            } catch (IOException e) {
                // The write failure is only logged; the values loaded in memory are still applied.
                Main.LOGGER.error("Cannot write " + file, e);
            }
        }
        // Reached on every path, including read and write failures, so DroneController always ends
        // up with the field values.
        apply();
    }

    /**
     * The file's value for the key, or the current one when the key is missing or not a number.
     * Either way the value is put back, so a new file gets every key.
     */
    private static <T> T read(Properties values, String key, T current, Function<String, T> parse) {
        // The fallback is the field as it stands, not the built-in value.
        T value = current;
        String text = values.getProperty(key);
        if (text != null) {
            try {
                // Trimming lets " 4 " parse as 4. Other parse failures fall through to the catch
                // below.
                value = parse.apply(text.trim());
            } catch (NumberFormatException e) {
                // Only NumberFormatException is caught, which is what Integer.valueOf and
                // Float.valueOf throw for bad text, including an empty string.
                Main.LOGGER.warn("Setting " + key + " is not a number: " + text);
            }
        }
        // Writes the value back in normalised form, so " 4 " becomes "4". A rejected value is
        // replaced by the fallback, though this reaches the disk only on a first start.
        values.setProperty(key, String.valueOf(value));
        return value;
    }

    /**
     * The setters range-check. The hardware goes before the thrust limit, whose bounds follow it.
     */
    private static void apply() {
        DroneController.resetThrottleChannel();
        DroneController.resetRollChannel();
        DroneController.resetPitchChannel();
        DroneController.resetYawChannel();
        DroneController.resetAngleChannel();
        DroneController.resetArmChannel();
        DroneController.resetActivateAngleChannel();
        DroneController.resetRightClickChannel();
        DroneController.resetRollRate();
        DroneController.resetRollSuper();
        DroneController.resetRollExpo();
        DroneController.resetPitchRate();
        DroneController.resetPitchSuper();
        DroneController.resetPitchExpo();
        DroneController.resetYawRate();
        DroneController.resetYawSuper();
        DroneController.resetYawExpo();
        // Battery cells, prop diameter, motor width and height, prop pitch, blade count and motor
        // kv make up the hardware group.
        DroneController.resetBatteryCells();
        DroneController.resetPropDiameter();
        DroneController.resetMotorWidth();
        DroneController.resetMotorHeight();
        DroneController.resetPropPitch();
        DroneController.resetBladeCount();
        DroneController.resetMotorKv();
        // Moving this above any of the six hardware resets would bound the limit by the hardware
        // values from before this load.
        DroneController.resetThrustLimit();
        DroneController.resetShowCrosshairs();
        DroneController.resetSwitchlessAngle();
    }
}
