/*
 * The start. A mod has no main: the game loads it. This plays the game's part on the stand-in host
 * in stubs/, and no more: it boots a client with the player on the ground, loads the mod as Forge
 * does, plugs in a virtual radio, arms, holds the throttle with a little roll, disarms, and prints
 * what the mod computed.
 *
 * Usage: FlightExample [throttle stick -1..1, default 1.0] [frames 50 ms apart, default 60]
 */
package com.solvonix.fpvdrone.example;

import com.solvonix.fpvdrone.Main;
import com.solvonix.fpvdrone.audio.DroneSound;
import com.solvonix.fpvdrone.flight.DroneController;
import com.solvonix.fpvdrone.network.UpdateChecker;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.fml.loading.moddiscovery.ModInfo;
import net.minecraftforge.fml.network.simple.SimpleChannel;

import org.lwjgl.glfw.GLFW;

public class FlightExample {
    public static final UUID PLAYER_ID = UUID.fromString("5f0c1d2e-0000-4000-8000-00000000f1e5");

    /**
     * Boots the client with the player standing at the origin, then loads the mod from the
     * container as Forge does: constructed with its container active, its event subscribers
     * registered, its setup events posted, and the player logged in.
     */
    public static ClientPlayerEntity boot(Path gameDir, ModContainer container) {
        FMLPaths.loadAbsolutePaths(gameDir);
        Minecraft mc = Minecraft.func_71410_x();
        mc.field_71441_e = new ClientWorld();
        mc.field_71439_g = new ClientPlayerEntity(mc.field_71441_e, PLAYER_ID);

        ModLoadingContext.get().setActiveContainer(container);
        new Main();
        ModLoadingContext.get().setActiveContainer(null);
        MinecraftForge.EVENT_BUS.register(DroneController.class);
        MinecraftForge.EVENT_BUS.register(UpdateChecker.class);
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggedInEvent());
        return mc.field_71439_g;
    }

    /** What one frame gave back: the camera angles and the overlay's left lines. */
    public static class Frame {
        public final EntityViewRenderEvent.CameraSetup camera;
        public final RenderGameOverlayEvent.Text overlay;

        Frame(EntityViewRenderEvent.CameraSetup camera, RenderGameOverlayEvent.Text overlay) {
            this.camera = camera;
            this.overlay = overlay;
        }
    }

    /** One frame and game tick, posting what the game posts, then ticking the playing sounds. */
    public static Frame frame() {
        Minecraft mc = Minecraft.func_71410_x();
        ClientPlayerEntity player = mc.field_71439_g;
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, 0));
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingUpdateEvent(player));
        Frame frame = new Frame(new EntityViewRenderEvent.CameraSetup(player.field_70177_z, player.field_70125_A, 0),
                new RenderGameOverlayEvent.Text());
        MinecraftForge.EVENT_BUS.post(frame.camera);
        MinecraftForge.EVENT_BUS.post(frame.overlay);
        mc.func_147118_V().tick();
        return frame;
    }

    public static void main(String[] args) throws InterruptedException {
        float throttle = args.length > 0 ? Float.parseFloat(args[0]) : 1.0f;
        int frames = args.length > 1 ? Integer.parseInt(args[1]) : 60;

        ClientPlayerEntity player = boot(Paths.get("target", "run"), new ModContainer(ModInfo.read()));
        System.out.println("update check: " + UpdateChecker.checkResult.status);

        GLFW.plugJoystick(0, "Example Radio", 8, 24);
        GLFW.moveJoystickAxis(0, DroneController.getThrottleAxis(), throttle);
        GLFW.moveJoystickAxis(0, DroneController.getRollAxis(), 0.1f);
        GLFW.pressJoystickButton(0, DroneController.getArmSwitch(), true);
        for (int i = 0; i <= frames; i++) {
            if (i == frames) {
                GLFW.pressJoystickButton(0, DroneController.getArmSwitch(), false);
            }
            Frame frame = frame();
            if (i % 10 == 0 || i == frames) {
                Vector3d at = player.func_213303_ch();
                boolean humming = Minecraft.func_71410_x().func_147118_V().playing().stream().anyMatch(DroneSound.class::isInstance);
                System.out.println(String.format(Locale.ROOT,
                        "frame %d: flying=%b position=(%.2f, %.2f, %.2f) rotor=%.0f rad/s camera yaw/pitch/roll=%.1f/%.1f/%.1f overlay=%s sound=%b",
                        i, DroneController.flightActive, at.field_72450_a, at.field_72448_b, at.field_72449_c,
                        DroneController.rotorSpeed, frame.camera.getYaw(), frame.camera.getPitch(), frame.camera.getRoll(),
                        frame.overlay.getLeft(), humming));
            }
            Thread.sleep(50);
        }

        for (ITextComponent line : player.chat) {
            System.out.println("chat: " + line.getString());
        }
        System.out.println(String.format(Locale.ROOT, "server: %d messages received; player armed=%s roll=%s",
                SimpleChannel.toServer.size(), Main.entityArmStates.get(PLAYER_ID), Main.entityRolls.get(PLAYER_ID)));
    }
}
