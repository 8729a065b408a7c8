/*
 * Checks what booting the mod leaves behind: its key binding and the interceptors, the settings
 * file, the joystick callback, the update check result and the welcome chat line. Each test first
 * calls Game.boot, which boots only once per JVM and resets controls and settings on every call.
 * Because of that, one-time effects such as the welcome message carry over from earlier tests.
 */
package com.solvonix.fpvdrone;

import com.solvonix.fpvdrone.network.UpdateChecker;
import com.solvonix.fpvdrone.util.FpvSettingsLoader;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.GameSettings;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.VersionChecker;
import net.minecraftforge.fml.loading.moddiscovery.ModInfo;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWJoystickCallback;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StartTest {
    private ClientPlayerEntity player;

    @BeforeEach
    void boot() throws IOException {
        player = Game.boot();
    }

    @Test
    void startWiresKeysSettingsJoystickAndUpdateCheck() {
        GameSettings settings = Game.mc.field_71474_y;
        List<KeyBinding> bindings = Arrays.asList(settings.field_74324_K);
        assertTrue(bindings.contains(Main.armKey));
        assertEquals(GLFW.GLFW_KEY_R, Main.armKey.getKey().func_197937_c());
        // These five vanilla bindings must have been swapped for interceptors inside the key array
        // itself, so the game reads the interceptor wherever it reads that slot.
        for (KeyBinding key : new KeyBinding[]{settings.field_74351_w, settings.field_74368_y, settings.field_74370_x,
                settings.field_74366_z, settings.field_74314_A}) {
            assertTrue(key instanceof KeyBindingInterceptor);
            assertTrue(bindings.contains(key));
        }
        assertTrue(Files.exists(Game.dir.resolve("config").resolve(FpvSettingsLoader.FILE_NAME)));
        // GLFW's setter returns the previous callback. Setting null and then restoring it reads
        // the installed one without leaving it changed.
        GLFWJoystickCallback callback = GLFW.glfwSetJoystickCallback(null);
        GLFW.glfwSetJoystickCallback(callback);
        assertTrue(callback instanceof JoystickCallback);
        assertEquals("fpvdrone", UpdateChecker.modInfo.getModId());
        assertNotNull(UpdateChecker.checkResult);
    }

    @Test
    void updateCheckRecordsTheActiveModAndItsResult() throws IOException {
        // The local file recommends 9.0, newer than 1.0.0, giving OUTDATED. missing.json does not
        // exist, so fetching it gives FAILED.
        assertEquals(VersionChecker.Status.OUTDATED, check("version.json").status);
        assertEquals(VersionChecker.Status.FAILED, check("missing.json").status);
    }

    private static VersionChecker.CheckResult check(String updateFile) throws IOException {
        ModInfo mod = new ModInfo("fpvdrone", "1.0.0", Game.dir.resolve(updateFile).toUri().toURL());
        // checkForUpdate reads the active container, so it is set around the call; the finally
        // clears it even if the check throws.
        ModLoadingContext.get().setActiveContainer(new ModContainer(mod));
        try {
            UpdateChecker.checkForUpdate();
        } finally {
            ModLoadingContext.get().setActiveContainer(null);
        }
        // The check must keep the exact ModInfo instance it found, not a copy.
        assertSame(mod, UpdateChecker.modInfo);
        return UpdateChecker.checkResult;
    }

    @Test
    void welcomeGoesOutOnceWithTheWikiLink() {
        Game.frames(2);
        // Exactly one line, even though earlier boots and resets ran many frames, so the welcome
        // is sent only once.
        assertEquals(1, player.chat.size());
        ITextComponent line = player.chat.get(0);
        assertTrue(line.getString().startsWith("Welcome to FPV Drone!"), line.getString());
        // The link must carry the wiki URL exactly.
        assertEquals("https://flightmod.example/wiki",
                line.func_150253_a().get(0).func_150256_b().func_150235_h().func_150668_b());
    }
}
