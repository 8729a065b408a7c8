/*
 * Tests the drone flight mode end to end through Game's helpers. arm() and the R key toggle
 * flight, axis() and button() set joystick inputs, and frame() or frames() advance the client and
 * return a FlightExample.Frame whose camera and overlay are inspected. Each test boots the game
 * first and reads the statically imported DroneController state, such as flightActive and
 * rotorSpeed, directly. Outgoing packets are found by slicing SimpleChannel.toServer from the size
 * it had before the action. sleep(210) steps past the 200 ms after arming during which a disarm is
 * ignored.
 */
package com.solvonix.fpvdrone.flight;

import com.jme3.math.Vector3f;
import com.solvonix.fpvdrone.Game;
import com.solvonix.fpvdrone.KeyBindingInterceptor;
import com.solvonix.fpvdrone.Main;
import com.solvonix.fpvdrone.audio.DroneSound;
import com.solvonix.fpvdrone.example.FlightExample;
import com.solvonix.fpvdrone.network.ArmUpdatePacket;
import com.solvonix.fpvdrone.network.RollUpdatePacket;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.GameSettings;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.Pose;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.network.simple.SimpleChannel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import static com.solvonix.fpvdrone.Game.arm;
import static com.solvonix.fpvdrone.Game.axis;
import static com.solvonix.fpvdrone.Game.button;
import static com.solvonix.fpvdrone.Game.frame;
import static com.solvonix.fpvdrone.Game.frames;
import static com.solvonix.fpvdrone.Game.sleep;
import static com.solvonix.fpvdrone.flight.DroneController.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FlightTest {
    private ClientPlayerEntity player;
    private final GameSettings settings = Game.mc.field_71474_y;

    @BeforeEach
    void boot() throws IOException {
        player = Game.boot();
    }

    @Test
    void armSwitchTakesOverAndDisarmGivesBack() {
        // Sets fov 70, a crouching pose and a held forward key so the test can check that arming
        // takes each over and disarming gives each back.
        settings.field_74334_X = 70;
        player.func_213301_b(Pose.CROUCHING);
        KeyBinding.func_197980_a(settings.field_74351_w.getKey(), true);
        // Packet count before arming, so that only the packets sent by arm() are searched.
        int sent = SimpleChannel.toServer.size();
        arm();
        assertTrue(flightActive);
        // While armed, the forward binding reads as not down even though the interceptor still
        // reports the physical key as held.
        assertFalse(settings.field_74351_w.func_151470_d());
        assertTrue(((KeyBindingInterceptor) settings.field_74351_w).isKeyReallyDown());
        KeyBinding.func_197981_a(settings.field_74351_w.getKey());
        // The key event made while armed does not register on the binding until disarm.
        assertFalse(settings.field_74351_w.func_151468_f());
        assertTrue(droneSoundPlaying());
        assertTrue(SimpleChannel.toServer.subList(sent, SimpleChannel.toServer.size()).stream().anyMatch(ArmUpdatePacket.class::isInstance));
        assertTrue(Main.entityArmStates.get(FlightExample.PLAYER_ID));
        assertTrue(settings.field_74334_X != 70);
        // Waits past the 200 ms guard. Button 0 released is the arm switch turned off.
        sleep(210);
        button(0, false);
        frame();
        assertFalse(flightActive);
        // Disarm returns the held key and its pending press, restores fov 70 and leaves the player
        // standing.
        assertTrue(settings.field_74351_w.func_151470_d());
        assertTrue(settings.field_74351_w.func_151468_f());
        assertFalse(Main.entityArmStates.get(FlightExample.PLAYER_ID));
        assertEquals(70, settings.field_74334_X);
        assertEquals(Pose.STANDING, player.func_213283_Z());
    }

    @Test
    void disarmWithin200msIsIgnored() {
        arm();
        button(0, false);
        frame();
        assertTrue(flightActive);
    }

    @Test
    void armKeyWorksOutsideMenusAndJoiningAWorldStartsUnarmed() {
        // A press of R is ignored while any screen is open.
        Game.mc.field_71462_r = new Screen() { };
        armKey(GLFW.GLFW_PRESS);
        assertFalse(flightActive);
        Game.mc.field_71462_r = null;
        armKey(GLFW.GLFW_PRESS);
        assertTrue(flightActive);
        sleep(210);
        armKey(2); // GLFW_REPEAT
        // Neither repeat nor release toggles. Only a new press does, and 210 ms after arming that
        // press disarms.
        armKey(GLFW.GLFW_RELEASE);
        assertTrue(flightActive);
        armKey(GLFW.GLFW_PRESS);
        assertFalse(flightActive);
        arm();
        // Logging in to a world clears an armed state.
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggedInEvent());
        assertFalse(flightActive);
    }

    private static void armKey(int action) {
        MinecraftForge.EVENT_BUS.post(new InputEvent.KeyInputEvent(GLFW.GLFW_KEY_R, 0, action, 0));
    }

    @Test
    void throttleLiftsThePlayerAndTheGroundHoldsIt() {
        // Throttle fully down (axis 0 at -1) keeps the armed player at height 0 for eight frames.
        // The ground does not let it sink.
        axis(0, -1);
        arm();
        frames(8);
        assertEquals(0, player.func_226278_cu_(), 1e-6);
        // Full throttle must lift the player above one block within eight frames and spin the
        // rotor past 1000.
        axis(0, 1);
        frames(8);
        assertTrue(player.func_226278_cu_() > 1, "height " + player.func_226278_cu_());
        assertTrue(rotorSpeed > 1000, "rotor " + rotorSpeed);
    }

    @Test
    void aScreenFreezesFlightAndDisarmKeepsPartOfTheSampledVelocity() {
        // Steps the player 0.5 blocks every 50 ms to x = 1.5, giving the flight code a velocity
        // sample before the screen opens.
        for (int i = 1; i <= 3; i++) {
            sleep(50);
            player.func_70107_b(0.5 * i, 0, 0);
            frame();
        }
        // With a screen open the game counts as paused, so the frame after arming must leave x at
        // exactly 1.5.
        Game.mc.field_71462_r = new Screen() { };
        arm();
        sleep(210);
        frame();
        assertEquals(1.5, player.func_226277_ct_(), 1e-9);
        // Disarming turns the sampled 0.5 blocks per step into motion. The test expects 0.3 to
        // 0.55 on x and nothing vertical.
        button(0, false);
        frame();
        Vector3d motion = player.func_213322_ci();
        assertTrue(motion.field_72450_a > 0.3 && motion.field_72450_a < 0.55, "motion " + motion.field_72450_a);
        assertEquals(0, motion.field_72448_b, 1e-9);
    }

    @Test
    void drawingAScreenKeepsThePhysicsClockCurrent() {
        axis(0, 1);
        arm();
        frames(8);
        Game.mc.field_71462_r = new Screen() { };
        // Twelve 50 ms screen draws span 600 ms. The single update after the screen closes must
        // climb under 3 blocks, which holds only if the draws kept the physics clock moving
        // instead of leaving the whole gap to one step.
        for (int i = 0; i < 12; i++) {
            sleep(50);
            MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.DrawScreenEvent.Post(Game.mc.field_71462_r));
        }
        Game.mc.field_71462_r = null;
        double height = player.func_226278_cu_();
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingUpdateEvent(player));
        assertTrue(player.func_226278_cu_() - height < 3, "climbed " + (player.func_226278_cu_() - height));
    }

    @Test
    void cameraTakesTheDroneFrameTheFovAndSendsTheRoll() {
        int sent = SimpleChannel.toServer.size();
        FlightExample.Frame level = arm();
        assertEquals(0, level.camera.getPitch(), 0.01);
        assertEquals(0, level.camera.getRoll(), 0.01);
        // Converts the 120 degree setting to a vertical fov for the 854 by 480 window. The
        // diagonal is about 979.65, so 480 / 979.65 × tan 60° ≈ 0.849, and 2 × atan of that ≈ 80.6
        // degrees.
        double fov = Math.toDegrees(2 * Math.atan(480 / Math.hypot(480, 854) * Math.tan(Math.toRadians(120) / 2)));
        assertEquals(fov, settings.field_74334_X, 0.01);
        assertTrue(SimpleChannel.toServer.subList(sent, SimpleChannel.toServer.size()).stream().anyMatch(RollUpdatePacket.class::isInstance));
        // the mouse turns the frame: 100 units at sensitivity 0.5 is 0.35 rad of roll
        setDefaultAngle(0);
        // Renders a frame at angle 0 first, so the mouse move below is the only change between the
        // two frames.
        frame();
        Game.mc.field_71417_B.moveTo(Game.mc.field_71417_B.func_198024_e() + 100, Game.mc.field_71417_B.func_198026_f());
        FlightExample.Frame rolled = frame();
        assertEquals(Math.toDegrees(0.35), rolled.camera.getRoll(), 0.01);
        // The roll stored for the player must be exactly the camera roll.
        assertEquals(rolled.camera.getRoll(), Main.entityRolls.get(FlightExample.PLAYER_ID));
    }

    @Test
    void lookingStraightUpGivesCameraPitchMinus90() {
        // A player pitch of -90 must survive arming as a camera pitch of -90, within half a
        // degree.
        player.field_70125_A = -90;
        assertEquals(-90, arm().camera.getPitch(), 0.5);
    }

    @Test
    void cameraTiltFollowsTheSwitchlessAngleOrTheAuxAxis() {
        arm();
        setDefaultAngle(50);
        // A switchless angle of 50 gives camera pitch -20. With button 1 held, aux axis 4 at -1
        // gives +20 instead.
        assertEquals(-20, frame().camera.getPitch(), 0.01);
        button(1, true);
        axis(4, -1);
        assertEquals(20, frame().camera.getPitch(), 0.01);
        // a new arm at another angle takes off the tilt it adds, so the view keeps the player's pitch
        sleep(210);
        button(0, false);
        frame();
        button(1, false);
        setDefaultAngle(0);
        player.field_70125_A = 15;
        assertEquals(15, arm().camera.getPitch(), 0.01);
    }

    @Test
    void playerTurnsTheShortWayAcrossNorth() {
        arm();
        // A small negative yaw for four frames carries the camera past north to above 350 degrees,
        // while the player's yaw stays just below 0 rather than jumping near 360.
        axis(3, -0.05f);
        FlightExample.Frame turned = frames(4);
        assertTrue(turned.camera.getYaw() > 350, "camera yaw " + turned.camera.getYaw());
        assertTrue(player.field_70177_z < 0 && player.field_70177_z > -10, "player yaw " + player.field_70177_z);
    }

    @Test
    void rollRateFollowsRateSuperAndExpo() {
        setDefaultAngle(0);
        arm();
        // Expected about 165.4 deg/s, checked within 3 percent of that value.
        axis(1, 0.5f);
        // 0.5 stick: expo 0.05 gives 0.478125, times 1.15 x 200, over 1 - 0.5 x 0.67 of super
        assertEquals(0.478125f * 230 / 0.665f, rollRate(), 0.03f * 165);
        setRollRate(3);
        // Expected about 357 deg/s, again within 3 percent.
        axis(1, 0.1f);
        // rates above 2 are stretched: 3 becomes 17.54
        assertEquals(0.09500005f * 17.54f * 200 / 0.933f, rollRate(), 0.03f * 357);
    }

    /** Camera roll in degrees per second between two camera setups 100 ms apart, bracketing its clock. */
    private static float rollRate() {
        frame();
        float[] roll = new float[2];
        long[] before = new long[2];
        long[] after = new long[2];
        for (int i = 0; i < 2; i++) {
            sleep(100);
            EntityViewRenderEvent.CameraSetup camera = new EntityViewRenderEvent.CameraSetup(0, 0, 0);
            // Wall-clock readings taken on both sides of each post bound the unknown moment at
            // which the handler reads its clock.
            before[i] = System.currentTimeMillis();
            MinecraftForge.EVENT_BUS.post(camera);
            after[i] = System.currentTimeMillis();
            roll[i] = camera.getRoll();
        }
        // Multiplying by 1000 turns degrees per millisecond into degrees per second.
        float turned = Math.abs(roll[1] - roll[0]) * 1000;
        // Averages the rate over the widest span (after[1] - before[0]) and the narrowest span
        // (before[1] - after[0]). For example, 10 degrees over 102 and 98 ms gives (98.04 +
        // 102.04) / 2 ≈ 100 deg/s.
        return (turned / (after[1] - before[0]) + turned / (before[1] - after[0])) / 2;
    }

    @Test
    void angleLineShowsForThreeSecondsAfterAnAuxChange() {
        button(1, true);
        axis(4, 1);
        // Button 1 with aux axis 4 at +1 shows angle 80.0, and at -1 shows 10.0.
        assertTrue(frame().overlay.getLeft().contains("angle: 80.0"));
        // After 3050 ms with no aux change the line is gone. Releasing button 1 also hides it at
        // once.
        sleep(3050);
        assertFalse(frame().overlay.getLeft().stream().anyMatch(line -> line.startsWith("angle")));
        axis(4, -1);
        assertTrue(frame().overlay.getLeft().contains("angle: 10.0"));
        button(1, false);
        assertFalse(frame().overlay.getLeft().stream().anyMatch(line -> line.startsWith("angle")));
    }

    @Test
    void overheatingShowsWhileTheMotorIsHot() {
        // Twelve cells at full throttle must show the overheating line within 40 frames. With the
        // default cells and zero throttle, it must clear within 80 frames.
        setBatteryCells(12);
        axis(0, 1);
        arm();
        assertTrue(overheatingWithin(40, true));
        resetBatteryCells();
        axis(0, -1);
        assertTrue(overheatingWithin(80, false));
    }

    private static boolean overheatingWithin(int frameCount, boolean hot) {
        for (int i = 0; i < frameCount; i++) {
            // Returns at the first frame whose overlay matches the wanted state, so the count is
            // an upper bound, not an exact frame.
            if (frames(1).overlay.getLeft().contains("Overheating...") == hot) {
                return true;
            }
        }
        return false;
    }

    @Test
    void droneSoundFollowsThePlayerWhileFlyingAndEndsOnDisarm() {
        axis(0, 1);
        arm();
        frames(6);
        // After six frames the drone sound's position must equal the player's position exactly,
        // and its pitch must lie in (0.5, 2].
        DroneSound sound = (DroneSound) Game.mc.func_147118_V().playing().stream().filter(DroneSound.class::isInstance).findFirst().get();
        assertEquals(player.func_226278_cu_(), sound.func_147654_h());
        assertEquals(player.func_226277_ct_(), sound.func_147649_g());
        assertEquals(player.func_226281_cx_(), sound.func_147651_i());
        assertTrue(sound.func_147655_f() > 0.5f && sound.func_147655_f() <= 2f, "pitch " + sound.func_147655_f());
        button(0, false);
        frame();
        assertFalse(droneSoundPlaying());
    }

    private static boolean droneSoundPlaying() {
        return Game.mc.func_147118_V().playing().stream().anyMatch(DroneSound.class::isInstance);
    }

    @Test
    void collisionStopsOnlyTheAxesTheEngineCut() {
        // Worked case: the wanted offset (1, -2, 3) is cut to (1, -0.5, 0). y and z were cut, so
        // their velocities become 0, while x was kept and its velocity stays 10.
        CollisionResponse response = CollisionSolver.resolve(new Vector3f(1, -2, 3), new Vector3d(1, -0.5, 0), new Vector3f(10, -20, 30));
        assertEquals(-0.5f, response.offset.y);
        assertEquals(0f, response.offset.z);
        assertEquals(10f, response.velocity.x);
        assertEquals(0f, response.velocity.y);
        assertEquals(0f, response.velocity.z);
    }
}
