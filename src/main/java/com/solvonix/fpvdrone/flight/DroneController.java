package com.solvonix.fpvdrone.flight;

import com.solvonix.fpvdrone.JoystickCallback;
import com.solvonix.fpvdrone.KeyBindingInterceptor;
import com.solvonix.fpvdrone.Main;
import com.solvonix.fpvdrone.audio.DroneSound;
import com.solvonix.fpvdrone.network.PlayerRollSync;
import com.solvonix.fpvdrone.util.FpvSettingsLoader;
import com.jme3.math.FastMath;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.function.IntConsumer;

import net.minecraft.client.GameSettings;
import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHelper;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.Pose;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.Color;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.event.ClickEvent;
import net.minecraft.util.text.event.ClickEvent.Action;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod.EventBusSubscriber;

import org.lwjgl.glfw.GLFW;

@OnlyIn(Dist.CLIENT)
@EventBusSubscriber(value = Dist.CLIENT, modid = "fpvdrone")
public class DroneController {

    private static int tickCount = 0;
    private static String label = "";
    /**
     * When true, the channel, rate, invert and crosshair defaults come from fixed constants
     * instead of FpvSettingsLoader; the motor, prop, blade, thrust-limit and switchless-angle
     * defaults ignore it.
     */
    public static boolean demoMode = false; // Can be set before loading config.

    // ============================= Number vars ==============================================
    private static int throttleAxis = 0;
    /**
     * Axis indices into axisValues; the setters accept only 0..getAxisCount()-1 and ignore
     * anything else.
     */
    private static int rollAxis = 1;
    private static int pitchAxis = 2;
    private static int yawAxis = 3;
    private static int auxAxis = 4;
    /**
     * Switch channels read by readChannel: a value of 0 or more indexes buttonValues, while a
     * negative value n reads axisValues[getAxisCount() + n], so -1 is the last axis.
     */
    private static int armSwitch = 0;
    private static int angleSwitch = 1;
    private static int mouseSwitch = 2;

    /**
     * Per-axis rate curve parameters passed to rateCurve in onCameraSetup; the setters keep rates
     * in 0..3 and super and expo in 0..1.
     */
    private static float rollRate = 1.15f;
    private static float rollSuper = 0.67f;
    private static float rollExpo = 0.05f;
    private static float pitchRate = 1.15f;
    private static float pitchSuper = 0.67f;
    private static float pitchExpo = 0.05f;
    private static float yawRate = 1.15f;
    private static float yawSuper = 0.67f;
    private static float yawExpo = 0.05f;

    /**
     * Axis flags negate the raw value in pollJoystick; switch flags make readChannel treat a
     * button value of 0 as on, or negate an axis before its 0.1 test.
     */
    private static boolean invertThrottle = false;
    private static boolean invertRoll = false;
    private static boolean invertPitch = false;
    private static boolean invertYaw = false;
    private static boolean invertAux = false;
    private static boolean invertArmSwitch = false;
    private static boolean invertAngleSwitch = false;
    private static boolean invertMouseSwitch = false;

    public static boolean inputEnabled = false;

    /**
     * One-shot callback set by captureNextButton; the wrapper clears this field before forwarding,
     * so it fires at most once per capture.
     */
    private static IntConsumer buttonListener;

    /**
     * Copies of the input arrays taken by captureNextButton, against which axisChanges and
     * buttonChanges measure movement.
     */
    private static float[] axesSnapshot;

    private static byte[] buttonsSnapshot;

    /**
     * Screen-open state seen by the previous pollJoystick, used to detect the frame a screen opens
     * or closes.
     */
    public static boolean guiWasOpen = false;
    /**
     * Cursor position at the last poll; the deltas below drive pitchOffset and rollOffset in
     * onCameraSetup.
     */
    public static float lastMouseX = 0;
    public static float lastMouseY = 0;
    public static float mouseDeltaX = 0;
    public static float mouseDeltaY = 0;

    /**
     * Stick inputs as read from the device, negated when inverted and zeroed at the start of every
     * poll; the keyboard fallback can push throttle down to -2 and yaw out to ±1.5.
     */
    public static float throttleInput = 0;
    public static float yawInput = 0;
    public static float pitchInput = 0;
    public static float rollInput = 0;
    /**
     * Feeds effectiveAngle and the 0.05 change test that restarts the angle overlay.
     */
    private static float auxInput = 0;

    /**
     * Changed only at the end of applyArmState and cleared directly on login; all flight physics,
     * camera control and key fallback check it.
     */
    public static boolean flightActive = false;
    /**
     * Cleared on arming; onLivingUpdate sets it on its next update and runs the physics only on
     * the updates after that.
     */
    public static boolean airborne = false;
    // ============================= Number vars ==============================================

    private static float defaultAngleDeg = 30f;

    /**
     * State of the angle switch: when on, effectiveAngle follows the aux axis and the overlay may
     * show the angle.
     */
    private static boolean angleDisplay = false;
    /**
     * State of the mouse switch; applyMouseGrab pushes it to a key binding only when it changes.
     */
    private static boolean mouseGrabbed = false;
    /**
     * FOV captured when going from ground to flight and restored on disarm, because onCameraSetup
     * overwrites the FOV option every frame while flying.
     */
    private static float savedFov = 70;
    /**
     * Time aux last moved by more than 0.05 from lastAuxInput; the overlay shows the angle for 3
     * seconds after it.
     */
    private static long lastAuxChangeMs = System.currentTimeMillis();
    private static float lastAuxInput = 0;

    /**
     * Also serves as the mass: onLivingUpdate divides it by 1000 to get massKg, so the default 500
     * flies as 0.5 kg.
     */
    private static float thrustLimit = 500;
    /**
     * Motor size in millimetres, converted to metres wherever it is used; setMotorWidth floors the
     * width at 5 and setMotorHeight floors the height at 2.
     */
    private static float motorWidthMm = 22;
    private static float motorHeightMm = 7;
    private static float motorKv = 2400;
    /**
     * Clamped to 1..12 by setBatteryCells; scales voltage, the rotor speed limit and the hover
     * thrust estimate.
     */
    private static int batteryCells = 4;

    /**
     * Clamped to 1.5748..13 by setPropDiameter; converted with 0.0254 m per inch for the blade
     * model.
     */
    private static float propDiameterInches = 5;

    /**
     * Pitch is clamped to 0..20 and the blade count to 2..4 by their setters.
     */
    private static float propPitchInches = 4.6f;
    private static int bladeCount = 3;

    /**
     * Initial values only: each flying update overwrites these four through the update* methods
     * before the sub-step loop uses them.
     */
    private static float motorResistance = 0.03f;
    private static float rotorInertia = 1.0f;
    private static float thermalCapacity = 1;
    private static float bladeSurfaceArea = 1.0f;

    private static float degToRad = (float) Math.PI / 180;
    private static float radToDeg = 180 / (float) Math.PI;

    /**
     * Acceleration along -Y, scaled by massKg in onLivingUpdate to give the weight force.
     */
    private static Vector3f gravity = new Vector3f(0, -9.80665f, 0);
    private static float vacuumPermeability = 12.56637061435917295385f * FastMath.pow(10, -7);
    private static float rpmToRadPerSec = 0.10471975512f;
    /**
     * Position at the end of the last update, used to estimate velocity from movement while not
     * simulating.
     */
    private static Vector3d lastPosition = Vector3d.field_186680_a;
    /**
     * Shared velocity per second: estimated from position changes when not flying, written by
     * moveEntity during flight and read by computeBladeForces and the drag term.
     */
    private static Vector3f velocity = new Vector3f(0, 0, 0);
    private static Vector3f scratchVector = new Vector3f(0, 0, 0);
    /**
     * Zero heat corresponds to ambient temperature, because temperatureFromHeat adds
     * ambientTemperature to heat / thermalCapacity.
     */
    private static float motorHeat = 0f; //in joules
    private static float inchesPerMeter = 39.3701f;
    private static float dragScale = 26;
    /**
     * Fractional resistance rise per kelvin above ambient, applied in resistanceAt.
     */
    private static float copperTempCoeff = 0.00393f;
    private static float torqueScale = 610 * 2;
    /**
     * Ring densities for propMass; electrolyteDensity below is used by hubMass and propDragFactor
     * turns hubMass into thermalCapacity.
     */
    private static float steelDensity = 8050;  //kg/m3
    private static float frameDensity = 1000 * 7;  //kg/m3
    private static float propDragFactor = 425.5f;
    private static float electrolyteDensity = 5527f;  //kg/m3
    /**
     * Ambient temperature is the reference for resistanceAt, the cooling curve and
     * temperatureFromHeat.
     */
    private static float ambientTemperature = 20 + 273.15f;  //kelvin
    /**
     * Divisor in the cooling time constant of temperatureRise; larger values cool faster.
     */
    private static float thermalMass = 2000f;
    private static float motorTemperature = ambientTemperature;  //temperature in kelvin
    /**
     * Angular speed of the single simulated rotor, carried over between updates; applyArmState
     * does not reset it.
     */
    public static float rotorSpeed = 0;

    private static float pendingYaw = 0;
    private static float pendingPitch = 0;
    private static float pendingRoll = 0;

    private static float rateLimitX = 20;
    private static float rateLimitY = 20;
    private static float rateLimitZ = 20;
    private static float maxRatePerTick = 20;

    /**
     * Clock for onLivingUpdate's dt; onScreenDrawn also refreshes it while flying so time spent in
     * a screen does not turn into one long step.
     */
    private static long lastUpdateMs = System.currentTimeMillis();
    /**
     * Updated on every camera setup even when not flying, so the first flying frame integrates
     * only one frame of time.
     */
    private static long lastCameraUpdateMs = System.currentTimeMillis();

    /**
     * Requested arm state from the arm switch or key; applyArmState reconciles flightActive with
     * it.
     */
    private static boolean armed = false;
    /**
     * Set on arming; disarm requests less than 200 ms later are ignored.
     */
    private static long lastArmChangeMs = System.currentTimeMillis();

    private static boolean throttleLowLatch = false;

    private static float rotationDeadband;

    // Internal vectors, positive forward/up/right:
    private static Vector3f droneForward = new Vector3f(0, 0, 1);     //+Z
    /**
     * Body frame in world space, seeded from the player's view on arming and rotated by
     * onCameraSetup; droneRight is rebuilt as droneUp × droneForward after each change.
     */
    private static Vector3f droneUp = new Vector3f(0, 1, 0);          //+Y
    private static Vector3f droneRight = new Vector3f(1, 0, 0);       //+X

    /**
     * Angles recovered by anglesFromFrame each frame: the first three from the body frame, the
     * camera ones from the tilted camera frame sent to the view.
     */
    private static float yawAngle = 0;
    private static float pitchAngle = 0;
    private static float rollAngle = 0;
    public static float cameraRoll = 0;
    private static float cameraPitch = 0;
    private static float cameraYaw = 0;

    /**
     * Camera uptilt in degrees, refreshed from effectiveAngle on arming and on every flying camera
     * frame.
     */
    private static float cameraTiltDeg = 30;

    // ===================== Joystick vars ======================================
    private static int joystickIndex = 0;
    public static String joystickName = null;
    /**
     * GLFW buffers for the selected device, set to null on disconnect and re-fetched by every
     * successful poll.
     */
    private static FloatBuffer axesBuffer = null;      //float valued axes
    private static ByteBuffer buttonsBuffer = null;    //byte valued buttons
    /**
     * Values copied out of the buffers; they start at 8 axes and 24 buttons and are resized to the
     * device's counts when it is read.
     */
    private static float[] axisValues = null;
    private static byte[] buttonValues = null;

    /**
     * Ensures the chat message in onPlayerTick is sent only once, since nothing resets it.
     */
    private static boolean welcomeSent = false;

    private static long highAltitudeSinceMs = 0;

    // ============================= Joystick  ==============================================
    public static void install() {
        // Default sizes until a device is read; getAxisCount and getButtonCount create the same
        // sizes if these are still null.
        axisValues = new float[8];
        buttonValues = new byte[24];

        //set up key interceptors, call load
        GameSettings g = Minecraft.func_71410_x().field_71474_y;
        // Wraps the five key bindings: pollJoystick reads them through isKeyReallyDown and
        // applyArmState calls setInterceptionActive on them, and both casts rely on these wrappers
        // being installed here.
        g.field_74351_w = new KeyBindingInterceptor(g.field_74351_w);
        g.field_74368_y = new KeyBindingInterceptor(g.field_74368_y);
        g.field_74370_x = new KeyBindingInterceptor(g.field_74370_x);
        g.field_74366_z = new KeyBindingInterceptor(g.field_74366_z);
        g.field_74314_A = new KeyBindingInterceptor(g.field_74314_A);

        FpvSettingsLoader.load();

        GLFW.glfwSetJoystickCallback(new JoystickCallback());
    }

    /**
     * Adopts a newly connected device only when the index is -1 or the current device is no longer
     * present, so a second controller does not take over; a disconnect clears state only when it
     * is the selected device.
     */
    public static void onJoystickEvent(int jid, int event) {
        if (event == GLFW.GLFW_CONNECTED) {
            //only take the new joystick if the current one is gone
            boolean guard = (joystickIndex != -1);
            if (guard) {
                guard = GLFW.glfwJoystickPresent(joystickIndex);
            }
            if (!guard) {
                //set index
                joystickIndex = jid;
                //Grab joystick name and console debug
                joystickName = GLFW.glfwGetJoystickName(jid);
                Main.LOGGER.debug(joystickName + " connected.");
                //fetch once
                axesBuffer = GLFW.glfwGetJoystickAxes(joystickIndex);
                buttonsBuffer = GLFW.glfwGetJoystickButtons(joystickIndex);
                Main.LOGGER.debug(axesBuffer.remaining());

                //guarded buffer size
                if (axisValues == null || (axesBuffer.remaining() != axisValues.length)) {
                    // Arrays are replaced only when the device's count differs, so a device with
                    // the same counts keeps the existing arrays.
                    axisValues = new float[axesBuffer.remaining()];
                }
                if (buttonValues == null || (buttonsBuffer.remaining() != buttonValues.length)) {
                    buttonValues = new byte[buttonsBuffer.remaining()];
                }
            }
        } else if (event == GLFW.GLFW_DISCONNECTED && jid == joystickIndex) {
            Main.LOGGER.debug(joystickName + " disconnected.");
            //zero out and reset
            joystickIndex = -1;
            joystickName = null;
            axesBuffer = null;
            buttonsBuffer = null;
        }
    }

    /**
     * Re-reads name and buffers for the current index without changing it, and does nothing for -1
     * or an absent device.
     */
    public static void refreshJoystick() {
        if (joystickIndex == -1) {
            return;
        }
        if (GLFW.glfwJoystickPresent(joystickIndex)) {
            //Grab joystick name and console debug
            joystickName = GLFW.glfwGetJoystickName(joystickIndex);
            Main.LOGGER.debug(joystickName + " connected.");
            axesBuffer = GLFW.glfwGetJoystickAxes(joystickIndex);
            buttonsBuffer = GLFW.glfwGetJoystickButtons(joystickIndex);
            //guarded buffer size
            if (axisValues == null || (axesBuffer.remaining() != axisValues.length)) {
                axisValues = new float[axesBuffer.remaining()];
            }
            if (buttonValues == null || (buttonsBuffer.remaining() != buttonValues.length)) {
                buttonValues = new byte[buttonsBuffer.remaining()];
            }
        }
    }

    /**
     * Every login starts grounded; flightActive is cleared directly, not through applyArmState.
     */
    @SubscribeEvent
    public static void onLoggedIn(ClientPlayerNetworkEvent.LoggedInEvent event) {
        flightActive = false;
        throttleLowLatch = false;
    }

    /**
     * Refreshes the joystick buffers whenever a screen is initialized.
     *
     * @param event Event
     */
    @SubscribeEvent
    public static void onGuiInit(GuiScreenEvent.InitGuiEvent.Pre event) {
        // Only the buffers are re-fetched here; array sizes are corrected on the next poll.
        if (joystickIndex != -1) {
            Main.LOGGER.debug("REFRESH BUFFERS");
            axesBuffer = GLFW.glfwGetJoystickAxes(joystickIndex);
            buttonsBuffer = GLFW.glfwGetJoystickButtons(joystickIndex);
        }
    }

    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        // Polls once per rendered frame after it is drawn, so the next frame's onCameraSetup reads
        // fresh inputs.
        if (event.phase == TickEvent.Phase.END) {
            pollJoystick();
        }
    }

    /**
     * Rebuilds all inputs each frame: joystick axes and switches, then the keyboard fallback while
     * flying, then mouse deltas; anything not set this frame stays at 0 because of the reset at
     * the top.
     */
    public static void pollJoystick() {
        // Reset these in case we return before updating them.
        throttleInput = 0;
        rollInput = 0;
        pitchInput = 0;
        yawInput = 0;
        auxInput = 0;

        // Joystick reading is skipped with no device or an absent one, but the keyboard and mouse
        // handling below still run.
        if (joystickIndex != -1) {
            if (GLFW.glfwJoystickPresent(joystickIndex)) {
                // An exception anywhere in the read is logged, and inputs not yet assigned stay at
                // 0 for this frame; for example an axis index past the end of a device with fewer
                // axes.
                try {
                    // Buffers are re-fetched and arrays resized before the bulk reads, so each
                    // array length equals remaining() and get fills it exactly.
                    axesBuffer = GLFW.glfwGetJoystickAxes(joystickIndex);
                    buttonsBuffer = GLFW.glfwGetJoystickButtons(joystickIndex);
                    //guarded buffer size
                    if (axisValues == null || (axesBuffer.remaining() != axisValues.length)) {
                        axisValues = new float[axesBuffer.remaining()];
                    }
                    if (buttonValues == null || (buttonsBuffer.remaining() != buttonValues.length)) {
                        buttonValues = new byte[buttonsBuffer.remaining()];
                    }

                    axesBuffer.get(axisValues);
                    buttonsBuffer.get(buttonValues);

                    // During a capture a changed button wins and is reported as its index plus
                    // getAxisCount(), otherwise a moved axis as its own index; with 8 axes button
                    // 3 is reported as 11.
                    if (buttonListener != null) {
                        int b = firstPressedButton();
                        if (b != -1) {
                            buttonListener.accept(b + getAxisCount());
                        } else {
                            b = firstMovedAxis();
                            if (b != -1) {
                                buttonListener.accept(b);
                            }
                        }
                    }
                    // Now that we've polled, everything is safe to apply.

                    throttleInput = (invertThrottle ? -1 : 1) * axisValues[throttleAxis];
                    rollInput = (invertRoll ? -1 : 1) * axisValues[rollAxis];
                    pitchInput = (invertPitch ? -1 : 1) * axisValues[pitchAxis];
                    yawInput = (invertYaw ? -1 : 1) * axisValues[yawAxis];
                    auxInput = (invertAux ? -1 : 1) * axisValues[auxAxis];

                    // Compares with the last accepted value rather than the last frame, so slow
                    // drift also restarts the overlay once it adds up to more than 0.05.
                    if (FastMath.abs(lastAuxInput - auxInput) > 0.05d) {
                        lastAuxInput = auxInput;
                        lastAuxChangeMs = System.currentTimeMillis();
                    }

                    // Previous states make arm and mouse changes act only on transitions, not on
                    // every frame a switch is held.
                    boolean wasArmed = armed;
                    boolean wasMouseGrabbed = mouseGrabbed;

                    armed = readChannel(armSwitch, invertArmSwitch);
                    angleDisplay = readChannel(angleSwitch, invertAngleSwitch);
                    mouseGrabbed = readChannel(mouseSwitch, invertMouseSwitch);

                    if (wasArmed != armed) {
                        applyArmState();
                    }
                    if (wasMouseGrabbed != mouseGrabbed) {
                        applyMouseGrab();
                    }


                } catch (Exception ex) {
                    Main.LOGGER.error(ex);
                }
            }
        }

        GameSettings g = Minecraft.func_71410_x().field_71474_y;

        // Keyboard fallback while flying.
        if (flightActive && ((KeyBindingInterceptor) g.field_74370_x).isKeyReallyDown()) {
            // Keyboard yaw adds to any stick yaw, so holding both yaw keys cancels out.
            yawInput += -0.5f;
        }
        if (flightActive && ((KeyBindingInterceptor) g.field_74366_z).isKeyReallyDown()) {
            yawInput += 0.5f;
        }

        // Throttle keys replace the stick value: the first binding gives 1, otherwise the second
        // gives 0.5, and the next binding subtracts 1, so holding the first and that one gives 0.
        if (flightActive && ((KeyBindingInterceptor) g.field_74314_A).isKeyReallyDown()) {
            throttleInput = 1;
        } else if (flightActive && ((KeyBindingInterceptor) g.field_74351_w).isKeyReallyDown()) {
            throttleInput = 0.5F;
        }

        if (flightActive && ((KeyBindingInterceptor) g.field_74368_y).isKeyReallyDown()) {
            throttleInput += -1;
        }

        // Zero the mouse delta on the frame a screen opens or closes.
        boolean isGuiOpen = Minecraft.func_71410_x().field_71462_r != null;

        // On the frame a screen opens or closes the cursor can jump, so the delta is zeroed and
        // only the reference position is updated.
        boolean justStartedOrEndedMenu = isGuiOpen != guiWasOpen;
        guiWasOpen = isGuiOpen;

        if (!justStartedOrEndedMenu) {
            MouseHelper m = Minecraft.func_71410_x().field_71417_B;
            double mx = m.func_198024_e();
            double my = m.func_198026_f();
            mouseDeltaX = (float) mx - lastMouseX;
            mouseDeltaY = (float) my - lastMouseY;
            lastMouseX = (float) mx;
            lastMouseY = (float) my;
        } else {
            MouseHelper m = Minecraft.func_71410_x().field_71417_B;
            double mx = m.func_198024_e();
            double my = m.func_198026_f();
            mouseDeltaX = 0;
            mouseDeltaY = 0;
            lastMouseX = (float) mx;
            lastMouseY = (float) my;
        }
    }

    // Read a button or axis, either inverted or not.
    // Axes return true if > 0.1, buttons return true if pressed.
    private static boolean readChannel(int channel, boolean inverted) {
        // Buttons count as on when the value is 1, or 0 when inverted; with 8 axes channel -2
        // reads axisValues[6], on above 0.1, or below -0.1 when inverted.
        if (channel >= 0) {
            return buttonValues[channel] == (inverted ? 0 : 1);
        } else {
            int offset = getAxisCount() + channel;
            return (inverted ? -1 : 1) * axisValues[offset] > 0.1f;
        }
    }

    /**
     * Brings flightActive in line with armed: arming turns interception on, seeds the body frame
     * from the player's look, starts the drone sound and saves the FOV; disarming stands the
     * player up, keeps 5% of the velocity and restores the FOV.
     */
    public static void applyArmState() {
        // Starts as the current state, so when armed already matches flightActive the branches
        // below leave it unchanged and the rest re-applies that state.
        boolean armed_hook = flightActive;

        // Arming records the time for the 200 ms disarm guard and clears airborne so
        // onLivingUpdate waits one update before simulating.
        if (!flightActive && armed) {
            if (!((throttleInput + 1) / 2 > 0.05f)) {
                throttleLowLatch = false;
            }
            lastArmChangeMs = System.currentTimeMillis();
            armed_hook = true;
            airborne = false;
        } else if (flightActive && !armed) {
            // Ignore disarming within 200 milliseconds of arming
            if ((int) (System.currentTimeMillis() - lastArmChangeMs) < 200) {
                return;
            }
            armed_hook = false;
        }

        Minecraft mc = Minecraft.func_71410_x();

        GameSettings g = mc.field_71474_y;
        ((KeyBindingInterceptor) g.field_74351_w).setInterceptionActive(armed_hook);  //front
        ((KeyBindingInterceptor) g.field_74368_y).setInterceptionActive(armed_hook);  //back
        ((KeyBindingInterceptor) g.field_74370_x).setInterceptionActive(armed_hook);
        ((KeyBindingInterceptor) g.field_74366_z).setInterceptionActive(armed_hook);
        ((KeyBindingInterceptor) g.field_74314_A).setInterceptionActive(armed_hook);

        //take the player's initial angle as the drone's orientation
        ClientPlayerEntity player = mc.field_71439_g;
        // Without a player none of the state below is applied and flightActive keeps its old
        // value.
        if (player != null) {
            if (armed_hook) {
                // The frame's pitch is the player's pitch plus the tilt, so once onCameraSetup
                // tilts the camera back by the same angle the view starts close to where the
                // player was looking.
                cameraTiltDeg = effectiveAngle();
                float pitch = (player.field_70125_A + cameraTiltDeg) * degToRad;
                float yaw = -player.field_70177_z * degToRad;
                float roll = 0;
                //initialize the frame from the player's yaw and pitch
                Quaternion orientation = Quaternion.IDENTITY.fromAngles(pitch, yaw, roll);
                //transform internal vectors
                droneForward = orientation.mult(Vector3f.UNIT_Z);  //initial forward
                droneUp = orientation.mult(Vector3f.UNIT_Y);   //initial up
                // Right is derived rather than rotated, so the three axes stay mutually
                // perpendicular.
                droneRight = droneUp.cross(droneForward);

                //client side only
                if (player.field_70170_p.field_72995_K) {
                    DistExecutor.runWhenOn(Dist.CLIENT, () -> () -> {
                        mc.func_147118_V().func_147682_a(new DroneSound(player));
                    });
                    DistExecutor.runWhenOn(Dist.CLIENT, () -> () -> PlayerRollSync.syncLocalArm(player));
                }

                // Saved only when going from ground to flight, so a re-apply while flying does not
                // capture the FOV that onCameraSetup has overwritten.
                if (!flightActive) {
                    savedFov = (float) mc.field_71474_y.field_74334_X;  //fov saved here, restored on disarm.
                }
            } else {
                DistExecutor.runWhenOn(Dist.CLIENT, () -> () -> PlayerRollSync.syncLocalArm(player));

                //when returning to normal, stand the player up and carry over part of the current velocity
                player.func_213301_b(Pose.STANDING);
                // Only 5% of the flight velocity carries over: a speed of 20 per second becomes 1.
                Vector3f newVelocity = velocity.mult(0.05f);
                player.func_213317_d(new Vector3d(newVelocity.x, newVelocity.y, newVelocity.z));
                mc.field_71474_y.field_74334_X = savedFov;
            }
            // The only place flightActive changes apart from onLoggedIn, and it is reached only
            // when a player exists.
            flightActive = armed_hook;
        }
    }


    /**
     * Called by pollJoystick only when the mouse switch changes, so the binding is updated once
     * per change rather than every frame.
     */
    public static void applyMouseGrab() {
        Minecraft m = Minecraft.func_71410_x();
        if (m != null) {
            KeyBinding.func_197980_a(m.field_71474_y.field_74313_G.getKey(), mouseGrabbed);
        }
    }

    // Display angle momentarily when aux is changed.
    @SubscribeEvent
    public static void onOverlayText(RenderGameOverlayEvent.Text event) {
        // Shown only while the angle switch is on and within 3 s of the last aux change: 2500 ms
        // elapsed gives 2.5, which passes.
        if (angleDisplay && Math.toIntExact(System.currentTimeMillis() - lastAuxChangeMs) / 1000f < 3f) {
            event.getLeft().add("angle: " + effectiveAngle());
        }

        // The overheating warning depends only on motor temperature, so it can still appear after
        // disarming.
        if (isOverheating()) {
            event.getLeft().add("Overheating...");
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // At the END phase, sends a one-time chat message with a clickable link, choosing the text
        // by FpvSettingsLoader.firstTimeSetup, then syncs arm state every tick on the client side.
        if (event.phase == TickEvent.Phase.END) {
            PlayerEntity player = event.player;

            if (!welcomeSent) {
                if (FpvSettingsLoader.firstTimeSetup) {
                    StringTextComponent text = new StringTextComponent("flightmod.example");
                    text.func_230530_a_(text.func_150256_b()
                            .func_240715_a_(new ClickEvent(Action.OPEN_URL, "https://flightmod.example/wiki"))
                            .func_240718_a_(Color.func_240744_a_(TextFormatting.AQUA))
                            .setUnderlined(true));
                    StringTextComponent message = new StringTextComponent(I18n.func_135052_a("fpvdrone.chat.firsttime"));
                    message.func_230529_a_(text);
                    player.func_145747_a(message, player.func_110124_au());
                } else {
                    StringTextComponent text = new StringTextComponent("flightmod.example");
                    text.func_230530_a_(text.func_150256_b()
                            .func_240715_a_(new ClickEvent(Action.OPEN_URL, "https://flightmod.example/wiki/joiningServer"))
                            .func_240718_a_(Color.func_240744_a_(TextFormatting.AQUA))
                            .setUnderlined(true));
                    StringTextComponent message = new StringTextComponent(I18n.func_135052_a("fpvdrone.chat.join"));
                    message.func_230529_a_(text);
                    player.func_145747_a(message, player.func_110124_au());
                }
                // Set after either branch, so only one message is ever sent.
                welcomeSent = true;
            }

            if (player.field_70170_p.field_72995_K) {
                DistExecutor.runWhenOn(Dist.CLIENT, () -> () -> PlayerRollSync.syncLocalArm(player));
            }
        }
    }

    @SubscribeEvent
    public static void onScreenDrawn(GuiScreenEvent.DrawScreenEvent.Post event) {
        // While flying, keeps the physics clock current as screens draw, so the first update after
        // the screen closes does not integrate all the time spent in it.
        if (flightActive) {
            lastUpdateMs = System.currentTimeMillis();
        }
    }

    @SubscribeEvent
    public static void onKeyInput(InputEvent.KeyInputEvent event) {
        //If any menu is open, don't listen to keyboard.
        if (Minecraft.func_71410_x().field_71462_r != null) {
            return;
        }
        int action = event.getAction();  //press/release
        int key = event.getKey();        //key hit

        if (key == Main.armKey.field_74512_d.func_197937_c() && action == GLFW.GLFW_PRESS) {
            // Each press toggles, arming when not flying and disarming when flying; repeat and
            // release are ignored. applyArmState acts only when armed differs from flightActive.
            armed = !flightActive;
            applyArmState();
        }
    }

    /**
     * Physics for the local player: dt is wall-clock time since the last update; when not
     * simulating, velocity is estimated from position change, and while flying the motor, rotor
     * and movement are integrated in sub-steps.
     */
    @SubscribeEvent
    public static void onLivingUpdate(LivingEvent.LivingUpdateEvent event) {
        //GUARD: currently only the player
        long startMs = System.currentTimeMillis();
        Minecraft m = Minecraft.func_71410_x();
        ClientPlayerEntity player = m.field_71439_g;
        // The event fires for every living entity; only the local player is handled.
        if (event.getEntity() == player) {
            long now = System.currentTimeMillis();
            // Two updates in the same millisecond give dt 0, and returning avoids dividing by zero
            // in the velocity estimate below.
            float dt = Math.toIntExact(now - lastUpdateMs) / 1000f;
            lastUpdateMs = now;
            if (dt == 0) {
                return;
            }
            Vector3d position = player.func_213303_ch();
            if (highAltitudeSinceMs == 0 && position.field_72448_b >= 10200) {
                highAltitudeSinceMs = System.currentTimeMillis();
            }
            if ((highAltitudeSinceMs != 0 && position.field_72448_b < 200)) {
                highAltitudeSinceMs = 0;
            }

            // Any screen is open, stop the player
            if (m.field_71462_r != null) {
                // Returns before the simulation and the velocity estimate, but lastUpdateMs has
                // already moved on.
                return;
            }

            // The first update after arming only sets airborne and then falls through to the
            // velocity estimate, so the simulation starts from the ground velocity.
            if (flightActive && !airborne) {
                airborne = true;
            } else if (flightActive && airborne) {
                float massKg = thrustLimit / 1000.0f;
                float airDensity = 1.225f; //kg/m3

                // Radius of a sphere of the drone's mass, used as its drag area.
                float bodyRadius = FastMath.pow((3 * massKg) / (1900 * 4 * (float) Math.PI), 1 / 3.0f);
                // With 0.5 kg the sphere radius is about 0.040 m, giving a drag factor near
                // 0.0032, so drag is about 0.0032 × speed².
                float dragFactor = airDensity * ((float) Math.PI * bodyRadius * bodyRadius) * 1.05f / 2;
                // Maps the stick's -1..1 to 0..1, with 0 giving 0.5; keyboard values past ±1 are
                // clamped.
                float throttle = FastMath.clamp((throttleInput + 1) * 0.5f, 0.0f, 1.0f);

                // The per-cell value is scaled by batteryCells, and maxVoltage multiplies by
                // throttle again, so zero throttle gives 0 V.
                float voltage = (MathHelper.func_219799_g(throttle, 4.0f, 3.6f)) * batteryCells;
                float maxVoltage = voltage * throttle;

                // Half the prop diameter in metres: 5 inches gives 0.0635 m.
                float propRadius = (propDiameterInches / 2 * 0.0254f);
                // Kv in radians per second: 2400 gives about 251.3.
                float maxRotationSpeed = (motorKv * rpmToRadPerSec);
                // Millimetres to metres: a 22 mm width gives a 0.011 m radius and a 7 mm height
                // gives 0.007 m.
                float motorRadius = (motorWidthMm * 0.001f * 0.5f);
                float motorHeight = (motorHeightMm * 0.001f);

                // motorRadius is half motorWidthMm in metres, so the full width is passed. 22 mm
                // gives 0.022 ≥ 0.018, selecting 14 and 12.
                int highSlots = slotCountHigh((motorRadius * 2f));
                int lowSlots = slotCountLow((motorRadius * 2f));

                // Derived values are recomputed on every update from the current settings, so
                // setter changes take effect mid-flight; highSlots and lowSlots become the slots
                // and poles arguments.
                updateThermalCapacity();
                updateBladeArea();
                updateMotorResistance(motorRadius, motorHeight, maxRotationSpeed, highSlots, lowSlots);
                // Passes the full prop diameter in metres, 0.127 for a 5-inch prop.
                updateRotorInertia(bladeCount, propRadius * 2);

                // A 50 ms update runs six full 1/128 s steps (46.875 ms) and a final 3.125 ms
                // step.
                float step = 1 / 128.0f;
                // Ten spare iterations keep float rounding from cutting the loop short while still
                // bounding it.
                int maxIters = (int) (dt / step) + 10;
                int iter = 0;

                float elapsed = 0f;
                float h;

                // Stops once under 0.00001 s remains, so round-off leftovers do not become a
                // near-zero step.
                while (iter < maxIters && (dt - elapsed) > 0.00001f) {
                    h = Math.min(step, dt - elapsed);

                    // Drag and weight
                    float speed = velocity.length();
                    // Drag points against the velocity with magnitude dragFactor × speed².
                    Vector3f drag = velocity.normalize().mult(-1 * speed * speed * dragFactor);
                    // Weight is gravity × massKg: 0.5 kg gives about 4.9 N downward.
                    Vector3f force = gravity.mult(massKg).add(new Vector3f(drag.x, drag.y, drag.z));

                    // Thrust
                    for (int i = 0; i < 4; ++i) {
                        // Four rotors are modelled by adding one rotor's force four times; each
                        // call picks its own random blade phase, and element 0 of the result is
                        // the force.
                        force.addLocal(computeBladeForces(rotorSpeed)[0]);
                    }

                    // The new speed comes from the old one, and heating below also uses the old
                    // rotorSpeed, so rotorSpeed is replaced only after both.
                    float newRotorSpeed = integrateRpm(rotorSpeed, h, maxVoltage, motorTemperature);

                    // Heat is stepped first and the temperature then derived from it, keeping the
                    // two consistent.
                    motorHeat = nextMotorTemp(motorHeat, motorTemperature, maxVoltage, rotorSpeed, h);
                    motorTemperature = temperatureFromHeat(motorHeat);

                    rotorSpeed = newRotorSpeed;

                    // Acceleration
                    Vector3f linearAccel = force.mult(1.0f / massKg);

                    // velocity.add returns a new vector, so the shared velocity changes only
                    // inside moveEntity, after collision handling.
                    moveEntity(player, velocity.add(linearAccel.mult(h)), h);
                    lastPosition = player.func_213303_ch();
                    iter++;
                    elapsed += h;
                }
                // Skips the position-based estimate because moveEntity has already set velocity.
                return;
            }

            // Ground velocity is the change in moved divided by dt: 0.5 over 0.05 s gives 10 per
            // second.
            Vector3d moved = position.func_178788_d(lastPosition);
            velocity = new Vector3f((float) moved.field_72450_a, (float) moved.field_72448_b, (float) moved.field_72449_c).mult(1.0f / dt);
            lastPosition = position;
        }
    }

    /**
     * Moves the player by newVelocity × dt, capping the speed at 500 first; when
     * player.field_70145_X is set the full offset is applied, otherwise the engine resolves the
     * move, and any axis that differs from the request counts as a collision handed to
     * CollisionSolver.resolve.
     */
    public static void moveEntity(PlayerEntity player, Vector3f newVelocity, float dt) {
        float clipper = 500;  //speed cap
        float epsilon = 0.2f;
        // The cap normalizes in place and so changes the caller's vector; onLivingUpdate passes a
        // new vector from velocity.add.
        if (newVelocity.length() > clipper) {
            newVelocity.normalizeLocal().multLocal(clipper);
        }
        Vector3f desiredDelta = newVelocity.mult(dt);                                   //tentative offset
        Vector3d sensed = new Vector3d(desiredDelta.x, desiredDelta.y, desiredDelta.z);
        float newMag = newVelocity.length();

        if (player.field_70145_X) {  //no clipping: move freely
            player.func_174826_a(player.func_174813_aQ().func_191194_a(sensed));
            player.func_174829_m();
            velocity = newVelocity;
        } else {
            Vector3d actualVelocity = player.func_213306_e(sensed);                     //attempt resolve in engine
            boolean horizontalCollision = !MathHelper.func_219806_b(sensed.field_72450_a, actualVelocity.field_72450_a) || !MathHelper.func_219806_b(sensed.field_72449_c, actualVelocity.field_72449_c);
            boolean verticalCollision = !MathHelper.func_219806_b(sensed.field_72448_b, actualVelocity.field_72448_b);

            boolean collision = horizontalCollision || verticalCollision;
            if (collision) {
                //let the collision solver compute the offset and the resulting velocity
                CollisionResponse resp = CollisionSolver.resolve(desiredDelta, actualVelocity, newVelocity);
                player.func_174826_a(player.func_174813_aQ().func_191194_a(new Vector3d(resp.offset.x, resp.offset.y, resp.offset.z)));
                player.func_174829_m();
                velocity = resp.velocity;
            } else {
                //apply the engine's offset and derive the velocity from it
                player.func_174826_a(player.func_174813_aQ().func_191194_a(actualVelocity));
                player.func_174829_m();
                // Without a collision, velocity is the offset the engine actually applied divided
                // by dt: 0.1 in a 1/128 s step gives 12.8 per second.
                Vector3d m1 = actualVelocity.func_186678_a(1 / dt);
                velocity = new Vector3f((float) m1.field_72450_a, (float) m1.field_72448_b, (float) m1.field_72449_c);
            }
        }
    }

    /**
     * Equals 0.55 × sin(π t / period): 0 at t = 0 and peaking at 0.55 when t is half the period.
     */
    private static float oscillation(float t, float period) {
        return 0.55f * FastMath.sin(t * (2 * (float) Math.PI) / period / 2);
    }

    /**
     * Rotates v by angle radians about axis; computeBladeForces uses it to spread blades around
     * droneUp starting from droneRight.
     */
    private static Vector3f rotateVector(float angle, Vector3f axis, Vector3f v) {
        return Quaternion.IDENTITY.fromAngleAxis(angle, axis).mult(v);
    }

    // Air velocity at a blade element: drone velocity plus the blade's own tangential motion.
    private static Vector3f bladeAirVelocity(Vector3f axis, Vector3f velocity, Vector3f bladeDir, float speed, float radius) {
        // The tangential term has size speed × radius: 1000 rad/s at 0.0635 m adds 63.5 along
        // -(axis × bladeDir).
        return velocity.add(axis.cross(bladeDir).normalize().mult(-1.0f * speed * radius));
    }

    /**
     * Angle of attack for a blade element: the geometric angle atan2(pitch, 2πr) minus the angle
     * between wind and cross-blade inflow, signed by which side of up the inflow falls; 0.11684 m
     * of pitch at 0.0635 m gives a geometric angle near 0.285 rad.
     */
    private static float rotorInflow(float pitch, float radius, Vector3f origin, Vector3f up, Vector3f velocity, Vector3f airVelocity, Vector3f bladeDir) {
        float pitchAngle = FastMath.atan2(pitch, 2 * (float) Math.PI * radius);
        Vector3f relative = origin.subtract(airVelocity);
        Vector3f inflow = relative.subtract(relative.project(bladeDir)).mult(-1).normalize();
        Vector3f windDir = airVelocity.subtract(velocity).normalize();
        return pitchAngle - FastMath.sign(up.dot(inflow)) * windDir.angleBetween(inflow);
    }

    /**
     * Repeats every π: blend = (1 - cos 2α)/2 runs from 0 to 1, and raising to 1/1.15 undoes the
     * 1.15 power, so the result runs from 0.6 at α = 0 to 1.8 at α = π/2.
     */
    private static float liftCoefficient(float alpha) {
        float alphaMinRad = FastMath.pow(0.6f, 1.15f);
        float alphaMaxRad = FastMath.pow(1.8f, 1.15f);
        float blend = (-FastMath.cos(alpha * 2) + 1f) / 2f;
        return FastMath.pow(blend * (alphaMaxRad - alphaMinRad) + alphaMinRad, 0.86956525f);
    }

    /**
     * sin 2α plus two humps of width 7.5°: the first rises from 0 at α = 0 and peaks about 10.6°
     * later, and the second mirrors it near π with the opposite sign.
     */
    private static float dragCoefficient(float alpha) {
        float k = (float) Math.PI;
        float c = 7.5f * degToRad;
        float cd1 = FastMath.sqrt(2 / k) * alpha * alpha * FastMath.exp(-(alpha * alpha) / (2 * c * c)) / (c * c * c) / 7.0f; //left-side hump
        float pLinear = k - alpha;
        float cd2 = -FastMath.sqrt(2 / k) * pLinear * pLinear * FastMath.exp(-(pLinear * pLinear) / (2 * c * c)) / (c * c * c) / 7.0f; //right-side hump
        return (FastMath.sin(alpha * 2) + cd1 + cd2) * 1f;
    }

    /**
     * Magnitude is coefficient × 1.225 × v² × area / 2, where v is the air speed with its
     * component along the blade removed, and the area blends the element length across motor
     * radius and 0.002 by the angle.
     */
    private static Vector3f dragForce(Vector3f wind, Vector3f origin, Vector3f bladeDir, float coefficient, float angle, float length) {
        float airDensity = 1.225f; //kg/m3
        Vector3f relative = origin.subtract(wind);
        //wind component across the blade
        Vector3f noAngleVec = relative.subtract(relative.project(bladeDir));
        float speed = noAngleVec.length();
        float drag = coefficient * airDensity * speed * speed *
                (FastMath.abs(length * (motorWidthMm * 0.001f * 0.5f) * FastMath.sin(angle)) + FastMath.abs(length * 0.002f * FastMath.cos(angle)));
        return relative.normalize().mult(drag / 2);
    }

    /**
     * Acts perpendicular to both the blade and the cross-blade airflow, with magnitude coefficient
     * × 1.225 × v² × length × motor radius / 2.
     */
    private static Vector3f liftForce(Vector3f wind, Vector3f origin, Vector3f bladeDir, float coefficient, float length) {
        float airDensity = 1.225f; //kg/m3
        Vector3f relative = origin.subtract(wind);
        //wind component across the blade
        Vector3f noAngleVec = relative.subtract(relative.project(bladeDir));
        float speed = noAngleVec.length();
        float lift = coefficient * airDensity * speed * speed *
                (length * (motorWidthMm * 0.001f * 0.5f));
        return bladeDir.normalize().cross(noAngleVec.normalize()).mult(lift / 2);
    }

    /**
     * Returns {force, torque} for one rotor, summed over bladeCount evenly spaced blades (120
     * degrees apart for 3) and five radial elements each. Elements sit at (i+1)/5 of half the
     * prop diameter: a 5-inch prop gives 0.0127..0.0635 m in steps of 0.0127 m.
     */
    public static Vector3f[] computeBladeForces(float rmNumber) {
        Vector3f totalForce = new Vector3f(0, 0, 0);
        Vector3f totalTorque = new Vector3f(0, 0, 0);
        Vector3f currentVelocity = new Vector3f(velocity.x, velocity.y, velocity.z);
        Vector3f origin = new Vector3f(0, 0, 0);

        float pitchMeters = propPitchInches * 0.0254f;
        float rn = propDiameterInches / 2f * 0.0254f;
        // A random starting blade angle each call means repeated calls with the same state give
        // slightly different results.
        float pieceRotation = FastMath.nextRandomFloat() * 2 * (float) Math.PI;
        for (int iter = 0; iter < bladeCount; iter++) {
            Vector3f bladeDir = rotateVector(pieceRotation + 360 * degToRad * iter / bladeCount, droneUp, droneRight);

            int cc = 5;
            for (int i = 0; i < cc; i++) {
                float rmN = (i + 1) / (float) cc * rn;
                float deltaR = rn / cc;

                // Skip elements inside the motor radius
                if (!(rmN < (motorWidthMm * 0.001f * 0.5f))) {
                    // rmNumber is the rotor's angular speed; bladeAirVelocity multiplies it by the
                    // element radius.
                    Vector3f bladeWind = bladeAirVelocity(droneUp, currentVelocity, bladeDir, rmNumber, rmN);

                    float a = rotorInflow(pitchMeters, rmN, origin, droneUp, currentVelocity, bladeWind, bladeDir);
                    float lift = liftCoefficient(a);
                    float drag = dragCoefficient(a);
                    Vector3f dragVector = dragForce(bladeWind, origin, bladeDir, lift, a, deltaR);
                    Vector3f liftVector = liftForce(bladeWind, origin, bladeDir, drag, deltaR);
                    // The torque lever is the element radius; loadTorque later takes the component
                    // of this sum along droneUp.
                    totalTorque.addLocal(bladeDir.cross(dragVector).mult(rmN));
                    totalForce.addLocal(dragVector);
                    totalForce.addLocal(liftVector);
                }
            }
        }
        return new Vector3f[]{totalForce, totalTorque};
    }

    /**
     * With r fixed at 0.00159, ds1 and ds2 are r² plus the squared distance from position to
     * -gap/2 and +gap/2; at position 0 they are equal and the result is 0.
     */
    public static float rotorTorque(float position, float gap, float radius, float height, float moment, float scale) {
        float r = 0.00159f;
        float dn = -gap / 2f;
        float dw = gap / 2f;
        float ds1 = r * r + (position + dn) * (position + dn);
        float ds2 = r * r + (position + dw) * (position + dw);
        float tau = (float) (vacuumPermeability * height * radius * scale * moment / 12.566371f * (3.0f * r * r * (Math.pow(ds2, -2.5) - Math.pow(ds1, -2.5)) - (Math.pow(ds2, -1.5) - Math.pow(ds1, -1.5))));
        return tau;
    }

    /**
     * onLivingUpdate passes the full motor width in metres: 0.018 or more gives 14, less gives 12.
     */
    public static int slotCountHigh(float diskArea) {
        return diskArea >= 0.018f ? 14 : 12;
    }

    /**
     * Same threshold as slotCountHigh: 0.018 or more gives 12, less gives 9.
     */
    public static int slotCountLow(float diskArea) {
        return diskArea >= 0.018f ? 12 : 9;
    }

    /**
     * Equals 2π × radius / count - 0.0005: radius 0.011 with 12 gives about 0.00526.
     */
    public static float frontAngle(float radius, float count) {
        float theta = 2.0f * (float) Math.PI * radius / count - 0.0005f;
        return theta;
    }

    /**
     * Same formula as frontAngle: radius 0.011 with 14 gives about 0.00444.
     */
    public static float wrappedAngle(float radius, float count) {
        float phi = 2.0f * (float) Math.PI * radius / count - 0.0005f;
        return phi;
    }

    public static float bladeDragTorque(float radius, float height, float count) {
        float phi = wrappedAngle(radius, count);
        float rp = 1.48f;
        float lp = rp / vacuumPermeability;
        float tau = lp * phi * height * 0.001f;
        return tau;
    }

    /**
     * Sums rotorTorque at -phif/2, phif/2 (with the moment negated) and 3phif/2, then returns
     * round(1 / (tau × speed)) for updateMotorResistance to use as a multiplier.
     */
    public static float throttleEstimate(float radius, float height, float speed, float slots, float poles) {
        float gap = frontAngle(radius, poles);

        float phif = wrappedAngle(radius, slots);
        float tauf = bladeDragTorque(radius, height, slots);
        //leading edge
        float phii = -phif + (phif / 2);
        float taui = rotorTorque(phii, gap, radius, height, tauf, 1.0f);
        float tauii = rotorTorque(phif / 2, gap, radius, height, -tauf, 1.0f);
        //trailing edge
        float phiii = phif + (phif / 2);
        float tauiii = rotorTorque(phiii, gap, radius, height, tauf, 1.0f);
        float tau = taui + tauii + tauiii;    //torque (sum)
        return Math.round(1 / (tau * speed));
    }

    /**
     * With the default 22 × 7 mm motor, hubMass is about 0.0147, so thermalCapacity is about 6.26
     * J/K.
     */
    public static void updateThermalCapacity() {
        float m1 = hubMass();
        thermalCapacity = propDragFactor * m1;
    }

    /**
     * Outer surface of the motor cylinder: side 2πrh plus both ends 2πr²; 22 × 7 mm gives 0.00048
     * + 0.00076 ≈ 0.00124 m².
     */
    public static void updateBladeArea() {
        float radius = (motorWidthMm * 0.001f * 0.5f);
        float sideArea = 2 * (float) Math.PI * radius * (motorHeightMm * 0.001f);
        float capArea = 2 * (float) Math.PI * radius * radius;
        bladeSurfaceArea = sideArea + capArea;
    }

    /**
     * Overwrites motorResistance from the motor geometry on every flying update; resistanceAt,
     * ohmicHeat and isOverheating read the result.
     */
    public static void updateMotorResistance(float radius, float height, float speed, float slots, float poles) {
        float gap = frontAngle(radius, poles);
        motorResistance = throttleEstimate(radius, height, speed, slots, poles) * (2 * height + 2 * gap) * inchesPerMeter / 12 / 1000 * dragScale;
    }

    /**
     * Linear rise with temperature: 50 K above ambient multiplies the resistance by 1 + 0.00393 ×
     * 50 = 1.1965.
     */
    public static float resistanceAt(float temperature) {
        float dT = temperature - ambientTemperature;
        float r = motorResistance;
        float term = 1 + copperTempCoeff * dT;
        return r * term;
    }

    /**
     * Subtracts speed / (motorKv × rpmToRadPerSec) from voltage and divides by resistance; at 2400
     * Kv, 251.3 rad/s subtracts 1 V.
     */
    public static float slipRatio(float resistance, float voltage, float speed) {
        float backEmfAdjusted = (voltage + (-speed / (motorKv * rpmToRadPerSec)));
        return backEmfAdjusted / resistance;
    }

    public static float safeDivide(float num, float denom) {
        return num / denom;
    }

    /**
     * updateRotorInertia passes the prop diameter: 0.127 m with a 22 mm motor gives about 0.00085.
     */
    public static float motorTorqueAt(float colrev) {
        float stall = colrev * 0.5f * (motorWidthMm * 0.001f) * 0.5f * 0.001f;
        return torqueScale * stall;

    }

    /**
     * Two 1 mm rings inside the outer radius: the outer one at steelDensity, the inner one at
     * frameDensity. With the defaults, radii of 11, 10 and 9 mm give about 3.7 g plus 2.9 g ≈ 6.6
     * g. The 5 mm floor in setMotorWidth keeps r3 positive (0.5 mm at the floor).
     */
    public static float propMass() {
        float r = (motorWidthMm * 0.001f * 0.5f);
        float r2 = r - 0.001f;
        float r3 = r - 0.002f;

        float prop = (r * r - r2 * r2);
        float outerRingVolume = (float) Math.PI * (motorHeightMm * 0.001f) * prop;
        float mass = steelDensity * outerRingVolume;
        float innerRingVolume = (float) Math.PI * (motorHeightMm * 0.001f) * (r2 * r2 - r3 * r3);
        mass += frameDensity * innerRingVolume;
        return mass;
    }

    /**
     * Solid cylinder of the motor's size at electrolyteDensity: 22 × 7 mm gives about 0.0147,
     * below the 2.2 floor that computeHoverThrust applies.
     */
    public static float hubMass() {
        float r = (motorWidthMm * 0.001f * 0.5f);
        float volume = (float) Math.PI * r * r * (motorHeightMm * 0.001f);
        float mass = electrolyteDensity * volume;
        return mass;
    }

    /**
     * Three blades on a 5-inch prop give 0.25 × 0.00085 × (0.01613 + 0.000121) + 0.0066 × 0.000121
     * ≈ 3.5e-6 + 8.0e-7 ≈ 4.3e-6.
     */
    public static void updateRotorInertia(int blades, float diameter) {
        float r = diameter / 2;
        float inr = blades / 12.f;
        float crossSectionRadius = (motorWidthMm * 0.001f * 0.5f);
        rotorInertia = inr * motorTorqueAt(diameter) * (4 * r * r + crossSectionRadius * crossSectionRadius) + propMass() * (motorWidthMm * 0.001f * 0.5f) * (motorWidthMm * 0.001f * 0.5f);
    }

    /**
     * Opposes the drive with the rotor's aerodynamic torque along droneUp plus a friction of 0.001
     * in the motor torque's direction, capped at the motor torque's size so friction alone never
     * outweighs the drive.
     */
    public static float loadTorque(float speed, float motorTorque) {
        float bladeTorque = computeBladeForces(speed)[1].dot(droneUp);
        float friction = 0.001f * FastMath.sign(motorTorque);
        if (FastMath.abs(friction) > FastMath.abs(motorTorque)) {
            friction = motorTorque;
        }
        return -bladeTorque - friction;
    }

    /**
     * Motor torque is current divided by Kv in rad/s, with the resistance taken at the given
     * temperature; the net torque is divided by rotorInertia.
     */
    public static float angularAcceleration(float speed, float voltage, float temperature) {
        float resistance = resistanceAt(temperature);
        float kvRadPerSec = motorKv * rpmToRadPerSec;
        float motorTorque = safeDivide(slipRatio(resistance, voltage, speed), kvRadPerSec);
        return (motorTorque + loadTorque(speed, motorTorque)) / rotorInertia;
    }

    /**
     * Fourth-order Runge–Kutta step with voltage and temperature held fixed; each of the four
     * evaluations runs computeBladeForces through loadTorque.
     */
    public static float integrateRpm(float currentSpeed, float dt, float voltage, float temperature) {
        float k1 = angularAcceleration(currentSpeed, voltage, temperature);
        float k2 = angularAcceleration(currentSpeed + (dt / 2.0f) * k1, voltage, temperature);
        float k3 = angularAcceleration(currentSpeed + (dt / 2.0f) * k2, voltage, temperature);
        float nextSpeed = currentSpeed + dt * (k1 + 2 * k2 + 2 * k3 + angularAcceleration(currentSpeed + dt * k3, voltage, temperature)) / 6.0f;

        // Non-finite results reset to 0 so they never reach rotorSpeed.
        if (Float.isInfinite(nextSpeed)) {
            nextSpeed = 0;
        }
        if (Float.isNaN(nextSpeed)) {
            nextSpeed = 0;
        }

        //Hard limited RPM:
        float hardLimit = motorKv * rpmToRadPerSec * batteryCells * 4.2f;

        // The limit is Kv in rad/s × cells × 4.2: 2400 Kv on 4 cells gives about 4222 rad/s, with
        // the sign kept.
        if (FastMath.abs(nextSpeed) > hardLimit) {
            nextSpeed = hardLimit * FastMath.sign(nextSpeed);
        }

        return nextSpeed;
    }

    /**
     * The ratio drops below 0.5 once 1 + 0.00393 × ΔT exceeds 2, that is about 254.5 K above
     * ambient.
     */
    private static boolean isOverheating() {
        float r = resistanceAt(motorTemperature);
        float redLineThreshold = (motorResistance / r);
        return redLineThreshold < 0.5f;
    }

    // Heat lost to the surroundings over dt (Newton cooling).
    private static float temperatureRise(float temperature, float dt) {
        // Defaults give 6.26 / (2000 × 0.00124) ≈ 2.5 s; the result is the heat change, negative
        // when hot, that exact exponential cooling over dt would produce.
        float timeConstant = thermalCapacity / (thermalMass * bladeSurfaceArea);
        float cooled = ambientTemperature + (temperature - ambientTemperature) * FastMath.exp(-dt / timeConstant);
        return thermalCapacity * (cooled - temperature);
    }

    /**
     * Current from slipRatio at the base motorResistance, squared, times that resistance and dt.
     */
    private static float ohmicHeat(float voltage, float speed, float dt) {
        float current = slipRatio(motorResistance, voltage, speed);
        return current * current * motorResistance * dt;
    }

    /**
     * On an infinite or NaN result it returns 0 and zeroes motorTemperature, which onLivingUpdate
     * then sets from temperatureFromHeat(0), that is ambient.
     */
    private static float nextMotorTemp(float currentHeat, float temperature, float voltage, float speed, float dt) {
        float nextHeat = currentHeat + temperatureRise(temperature, dt) + ohmicHeat(voltage, speed, dt);
        //Check for and handle errors or invalid values
        if (Float.isInfinite(nextHeat)) {
            nextHeat = 0;
            motorTemperature = 0;
        }
        if (Float.isNaN(nextHeat)) {
            nextHeat = 0;
            motorTemperature = 0;
        }
        return nextHeat;
    }

    /**
     * Inverse of heat = capacity × (T - ambient): 62.6 J at 6.26 J/K gives 10 K above ambient.
     */
    public static float temperatureFromHeat(float heat) {
        return heat / thermalCapacity + ambientTemperature;
    }

    /**
     * While flying with a world and player present and m.func_147113_T() false, overrides the FOV,
     * rotates the body frame by rate-curved stick and mouse input, tilts a camera frame off it and
     * writes that frame's angles to the render event and the player.
     */
    @SubscribeEvent
    public static void onCameraSetup(EntityViewRenderEvent.CameraSetup event) {
        long now = System.currentTimeMillis();
        // Measured from the previous camera setup whether or not flying, so the first flying frame
        // integrates only one frame of time.
        float dt = Math.toIntExact(now - lastCameraUpdateMs) / 1000f;
        lastCameraUpdateMs = now;

        Minecraft m = Minecraft.func_71410_x();
        PlayerEntity player = m.field_71439_g;

        if (m.field_71441_e != null && player != null) {
            if (!m.func_147113_T() && flightActive) {
                int height = m.func_228018_at_().func_198087_p();
                int width = m.func_228018_at_().func_198107_o();

                // Treats currentFov as spanning the window diagonal and converts it to the
                // vertical FOV: at 1920 × 1080 and 120°, h / diagonal ≈ 0.490, and 2 × atan(0.490
                // × 1.732) ≈ 80.7°.
                float fovHack = 2 * FastMath.atan(height / FastMath.sqrt(height * height + width * width) * FastMath.tan(FpvSettingsLoader.currentFov * degToRad / 2));

                m.field_71474_y.field_74334_X = fovHack * radToDeg;
                rotationDeadband = 0;

                cameraTiltDeg = effectiveAngle();
                float yawOffset = yawOffset();
                float pitchOffset = pitchOffset();
                float rollOffset = rollOffset();

                // Rates are degrees per second times dt, converted to radians, plus the mouse
                // offset: 600°/s at 60 fps gives 10°, about 0.1745 rad, per frame.
                float yawDelta = rateCurve(yawInput, yawRate, yawSuper, yawExpo) * dt * degToRad + yawOffset;
                float pitchDelta = rateCurve(pitchInput, pitchRate, pitchSuper, pitchExpo) * dt * degToRad + pitchOffset;
                float rollDelta = rateCurve(rollInput, rollRate, rollSuper, rollExpo) * dt * degToRad + rollOffset;

                if (Math.abs(yawDelta) < rotationDeadband * dt * degToRad) {
                    yawDelta = 0;
                }
                if (Math.abs(pitchDelta) < rotationDeadband * dt * degToRad) {
                    pitchDelta = 0;
                }
                if (Math.abs(rollDelta) < rotationDeadband * dt * degToRad) {
                    rollDelta = 0;
                }

                //rotate the drone frame
                Quaternion yawRot = Quaternion.IDENTITY.fromAngleAxis(-yawDelta, droneUp);
                // Yaw about up, then pitch about the already-yawed right, then roll about the
                // already-pitched forward; each step uses axes updated by the one before, so
                // reordering changes the result.
                droneForward = yawRot.mult(droneForward);
                droneRight = yawRot.mult(droneRight);
                Quaternion pitchRot = Quaternion.IDENTITY.fromAngleAxis(pitchDelta, droneRight);
                droneForward = pitchRot.mult(droneForward);
                droneUp = pitchRot.mult(droneUp);
                Quaternion rollRot = Quaternion.IDENTITY.fromAngleAxis(rollDelta, droneForward);
                droneUp = rollRot.mult(droneUp);
                droneRight = rollRot.mult(droneRight);

                //renormalize to stop drift
                droneForward.normalizeLocal();
                droneUp.normalizeLocal();
                droneRight.normalizeLocal();

                //recompute right from the other axes
                droneRight = droneUp.cross(droneForward);

                //compute derived camera frame = real frame + camera tilt
                Quaternion camTilt = Quaternion.IDENTITY.fromAngleAxis(-cameraTiltDeg * degToRad, droneRight);

                // The camera frame is the body frame turned by -cameraTiltDeg about droneRight;
                // the body frame itself stays untilted.
                Vector3f camFwd = camTilt.mult(droneForward);
                Vector3f camUp = camTilt.mult(droneUp);

                //recover euler angles for the internal state
                float[] f = anglesFromFrame(droneForward, droneUp);
                rollAngle = f[0];
                pitchAngle = f[1];
                yawAngle = f[2];

                float[] local = anglesFromFrame(camFwd, camUp);

                // Element 0 holds the heading from the lookAt about Y and element 2 the leftover
                // rotation of up, so they serve as camera yaw and roll.
                cameraYaw = local[0];
                cameraPitch = local[1];
                cameraRoll = local[2];

                // Wrapped into 0..360 to compare with the player's yaw, which is reduced the same
                // way.
                if (cameraYaw < 0) {
                    cameraYaw += 360;
                }

                float playerYaw = (player.field_70177_z % 360);
                if (playerYaw < 0) {
                    playerYaw += 360;
                }

                // Shortest signed difference: camera 10° and player 350° give -340, adjusted to
                // +20.
                float delta = cameraYaw - playerYaw;
                if (delta > 180) {
                    delta -= 360;
                } else if (delta < -180) {
                    delta += 360;
                }

                event.setYaw(cameraYaw);
                event.setPitch(cameraPitch);
                event.setRoll(cameraRoll);

                // Adding the wrapped difference instead of assigning cameraYaw keeps the player's
                // yaw continuous, even outside 0..360, with no 360° jump between frames.
                player.field_70177_z += delta;
                player.field_70125_A = cameraPitch;
                player.field_70126_B = player.field_70177_z;
                player.field_70127_C = cameraPitch;
                PlayerRollSync.setRoll(player, cameraRoll);
            }
        }
    }

    /**
     * For a forward with any horizontal part, element 0 is the negated heading of its horizontal
     * projection, element 1 its pitch once that heading is undone, and element 2 the signed angle
     * between up and the up those two alone give; a vertical forward gives 0, then ∓90, then the
     * heading of up's horizontal projection.
     */
    private static float[] anglesFromFrame(Vector3f forward, Vector3f up) {
        float roll, pitch, yaw;
        roll = 0;
        pitch = 0;
        yaw = 0;
        Vector3f reference = Vector3f.NAN;

        // Only an exactly vertical forward (x and z both 0) reaches the branches below, and a zero
        // forward returns all zeros.
        if (forward.x != 0 || forward.z != 0) {

            //heading: project forward onto global XZ
            Vector3f hxz = new Vector3f(forward.x, 0, forward.z);
            Quaternion r = Quaternion.IDENTITY;
            r.lookAt(hxz, Vector3f.UNIT_Y);
            roll = r.toAngleAxis(reference) * reference.y * radToDeg;

            //pitch: forward with the heading removed
            Vector3f unturned = r.inverse().mult(forward);
            Quaternion p = Quaternion.IDENTITY;
            p.lookAt(unturned, Vector3f.UNIT_Y);
            pitch = p.toAngleAxis(reference) * reference.x * radToDeg;

            //remaining angle between the expected and the actual up vector
            Vector3f upAxis = Quaternion.IDENTITY.fromAngles(pitch * degToRad, roll * degToRad, 0).mult(Vector3f.UNIT_Y);

            // The sign is -1 when upAxis × up points more than 90° from forward, which tells which
            // way up has turned about forward.
            float sign = FastMath.abs(upAxis.cross(up).normalizeLocal().angleBetween(forward) * radToDeg) > 90 ? -1 : 1;

            yaw = upAxis.angleBetween(up) * radToDeg * sign;
        } else if (forward.y > 0) { // looking up
            roll = 0;
            pitch = -90;
            Vector3f hdn = new Vector3f(up.x, 0, up.z);
            Quaternion dh = Quaternion.IDENTITY;
            dh.lookAt(hdn, Vector3f.UNIT_Y);
            yaw = dh.toAngleAxis(reference) * reference.y * radToDeg;
        } else if (forward.y < 0) { // looking down
            roll = 0;
            pitch = 90;
            Vector3f hdn = new Vector3f(up.x, 0, up.z);
            Quaternion dh = Quaternion.IDENTITY;
            dh.lookAt(hdn, Vector3f.UNIT_Y);
            yaw = dh.toAngleAxis(reference) * reference.y * radToDeg;
        }
        return new float[]{-roll, pitch, yaw};
    }


    /**
     * Turns a stick value into degrees per second: expo blends x with x·|x|³, rate times 200
     * scales it, and superRate divides by 1 - |x| × superRate using the raw stick size; rates
     * above 2 are steepened, so 2.5 becomes 9.77. Defaults give about 697 at full stick and 165 at
     * half stick.
     */
    private static float rateCurve(float joystickFraction, float rate, float superRate, float expo) {
        float axis = FastMath.abs(joystickFraction);
        if (rate > 2) {
            rate = rate + 14.54f * (rate - 2);
        }
        if (expo != 0) {
            joystickFraction = joystickFraction * FastMath.pow(FastMath.abs(joystickFraction), 3f) * expo + joystickFraction * (1 - expo);
        }
        float angleRate = rate * 200 * joystickFraction;
        // With superRate 0, angleRate is left as it is. Otherwise it is divided by the clamped value
        // of 1 - axis × superRate; with axis 1 and superRate 0.67 that input is 0.33.
        if (superRate != 0) {
            float rc = 1f / FastMath.clamp(1.0f - axis * superRate, 0.01f, 1f);
            angleRate *= rc;
        }
        return angleRate;
    }

    public static float yawOffset() {
        if (Minecraft.func_71410_x().field_71462_r != null) {
            return 0;
        }
        return 0;
    }

    /**
     * A vertical mouse delta of 10 at sensitivity 0.5 adds 10 × 0.5 × 0.007 = 0.035 rad of pitch,
     * following invertPitch.
     */
    public static float pitchOffset() {
        if (Minecraft.func_71410_x().field_71462_r != null) {
            return 0;
        }
        float sensitivity = (float) Minecraft.func_71410_x().field_71474_y.field_74341_c; //mouse sensitivity setting
        float factor = mouseDeltaY * sensitivity * 0.007f;
        return (invertPitch ? -1 : 1) * factor;
    }

    /**
     * Horizontal mouse movement drives roll, not yaw, at the same scale and without inversion.
     */
    public static float rollOffset() {
        if (Minecraft.func_71410_x().field_71462_r != null) {
            return 0;
        }
        float sensitivity = (float) Minecraft.func_71410_x().field_71474_y.field_74341_c; //mouse sensitivity setting
        float factor = mouseDeltaX * sensitivity * 0.007f;
        return factor;
    }

    private static float effectiveAngle() {
        if (angleDisplay) {
            // Map the aux axis onto 2..16 steps of 5 degrees.
            float savedSwitchValue = (((auxInput + 1) * 0.5f));
            float computedSwitchAngle = MathHelper.func_219799_g(savedSwitchValue, 2.0f, 16.0f);
            return Math.round(computedSwitchAngle) * 5f;
        } else {
            // Without the angle switch the configured defaultAngleDeg is used as is, without
            // rounding to 5° steps.
            return defaultAngleDeg;
        }
    }

    /**
     * Looks up any index without selecting it or touching the buffers.
     */
    public static String joystickNameAt(int index) {
        return (index == -1) ? "" :
                ((GLFW.glfwJoystickPresent(index)) ?
                        GLFW.glfwGetJoystickName(index) : ""); // Return blank if not connected
    }

    public static int getJoystickIndex() {
        return joystickIndex;
    }

    public static int getThrottleAxis() {
        return throttleAxis;
    }

    public static int getRollAxis() {
        return rollAxis;
    }

    public static int getPitchAxis() {
        return pitchAxis;
    }

    public static int getYawAxis() {
        return yawAxis;
    }

    public static int getAuxAxis() {
        return auxAxis;
    }

    public static int getArmSwitch() {
        return armSwitch;
    }

    public static int getAngleSwitch() {
        return angleSwitch;
    }

    public static int getMouseSwitch() {
        return mouseSwitch;
    }

    public static float getRollRate() {
        return rollRate;
    }

    public static float getRollSuper() {
        return rollSuper;
    }

    public static float getRollExpo() {
        return rollExpo;
    }

    public static float getPitchRate() {
        return pitchRate;
    }

    public static float getPitchSuper() {
        return pitchSuper;
    }

    public static float getPitchExpo() {
        return pitchExpo;
    }

    public static float getYawRate() {
        return yawRate;
    }

    public static float getYawSuper() {
        return yawSuper;
    }

    public static float getYawExpo() {
        return yawExpo;
    }

    public static boolean isThrottleInverted() {
        return invertThrottle;
    }

    public static boolean isRollInverted() {
        return invertRoll;
    }

    public static boolean isPitchInverted() {
        return invertPitch;
    }

    public static boolean isYawInverted() {
        return invertYaw;
    }

    public static boolean isAuxInverted() {
        return invertAux;
    }

    public static boolean isArmSwitchInverted() {
        return invertArmSwitch;
    }

    public static boolean isAngleSwitchInverted() {
        return invertAngleSwitch;
    }

    public static boolean isMouseSwitchInverted() {
        return invertMouseSwitch;
    }

    public static float getThrustLimit() {
        return thrustLimit;
    }

    /**
     * Sums three floored estimates; the defaults give 2.2 × 4 + (45.5571 × 4 - 43.6667) + (50 × 5
     * - 55.8422) = 8.8 + 138.5617 + 194.1578 = 341.5195. A prop term below 30 is replaced by 21.2.
     */
    public static float computeHoverThrust(){
        float hubMass = hubMass();
        if (hubMass < 2.2f) {
            hubMass = 2.2f;
        }
        float frameThrust = 50.0f * propDiameterInches - 55.8422f;
        if (frameThrust < 30) {
            frameThrust = 21.2f;
        }
        float batteryThrust = 45.5571f * batteryCells - 43.6667f;
        if(batteryThrust < 11.7f) {
            batteryThrust = 11.7f;
        }
        return (hubMass * 4.0f) + batteryThrust + frameThrust;
    }

    public static float computeMaxThrust() {
        return 2f * computeHoverThrust();
    }

    public static float getMotorKv() {
        return motorKv;
    }

    public static float getMotorWidth() {
        return motorWidthMm;
    }

    public static float getMotorHeight() {
        return motorHeightMm;
    }

    public static int getBatteryCells() {
        return batteryCells;
    }

    public static float getPropDiameter() {
        return propDiameterInches;
    }

    public static float getPropPitch() {
        return propPitchInches;
    }

    public static int getBladeCount() {
        return bladeCount;
    }

    public static boolean isInputEnabled() {
        return inputEnabled;
    }

    public static float getDefaultAngle() {
        return defaultAngleDeg;
    }


    /**
     * Creates the default arrays if none exist yet, so setters and demo defaults called before
     * install still see 8 axes and 24 buttons.
     */
    public static int getAxisCount() {
        if (axisValues == null) {
            axisValues = new float[8];
        }
        return axisValues.length;
    }

    public static int getButtonCount() {
        if (buttonValues == null) {
            buttonValues = new byte[24];
        }
        return buttonValues.length;
    }


    /**
     * Clamping maps -1 to 0, so this always selects a slot and cannot select no device.
     */
    public static void setJoystickIndex(int num) {
        joystickIndex = num;
        if (joystickIndex < 0) {   // Range is 0-15
            joystickIndex = 0;
        }
        if (joystickIndex > 15) {
            joystickIndex = 15;
        }
        refreshJoystick();
    }

    /**
     * Picks the lowest present index whose name matches ignoring case, keeps the current index
     * when none matches, and leaves buffer fetching to the next poll.
     */
    public static void selectJoystickByName(String name) {
        // A blank name selects nothing.
        if (name.equalsIgnoreCase("")) {
            return;
        }

        for (int i = 0; i < 16; ++i) {
            if (GLFW.glfwJoystickPresent(i) && name.equalsIgnoreCase(GLFW.glfwGetJoystickName(i))) {
                joystickIndex = i;
                return;
            }
        }
    }

    /**
     * An index outside the current axis count is ignored and the old axis kept.
     */
    public static void setThrottleAxis(int num) {
        if ((num >= 0) && (num <= (getAxisCount() - 1))) {
            throttleAxis = num;
        }
    }

    public static void setRollAxis(int num) {
        if ((num >= 0) && (num <= (getAxisCount() - 1))) {
            rollAxis = num;
        }
    }

    public static void setPitchAxis(int num) {
        if ((num >= 0) && (num <= (getAxisCount() - 1))) {
            pitchAxis = num;
        }
    }

    public static void setYawAxis(int num) {
        if ((num >= 0) && (num <= (getAxisCount() - 1))) {
            yawAxis = num;
        }
    }

    public static void setAuxAxis(int num) {
        if ((num >= 0) && (num <= (getAxisCount() - 1))) {
            auxAxis = num;
        }
    }

    // Allow axes to be used as buttons
    public static void setArmSwitch(int num) {
        // Prevent trying to set it too high
        if (num > (getButtonCount() - 1)) {
            return;
        } else {
            // With 8 axes and 24 buttons, -8..23 are accepted; -9 or 24 leave the switch
            // unchanged.
            if (num >= 0) {
                armSwitch = num;
            }
            // Negative values index axes counted from the end
            if ((num < 0) && ((getAxisCount() + num) >= 0)) {
                armSwitch = num;
            }
        }
    }

    public static void setAngleSwitch(int num) {
        if (num > (getButtonCount() - 1)) {
            return;
        } else {
            if (num >= 0) {
                angleSwitch = num;
            }
            if ((num < 0) && ((getAxisCount() + num) >= 0)) {
                angleSwitch = num;
            }
        }
    }

    public static void setMouseSwitch(int num) {
        if (num > (getButtonCount() - 1)) {
            return;
        } else {
            if (num >= 0) {
                mouseSwitch = num;
            }
            if ((num < 0) && ((getAxisCount() + num) >= 0)) {
                mouseSwitch = num;
            }
        }
    }

    /**
     * Out-of-range values are ignored rather than clamped, as in all the rate, super and expo
     * setters.
     */
    public static void setRollRate(float num) {
        if ((num < 0.0f) || (num > 3.0f)) {
            return;
        }

        rollRate = num;
    }

    public static void setRollSuper(float num) {
        if ((num < 0.0f) || (num > 1.0f)) {
            return;
        }

        rollSuper = num;
    }

    public static void setRollExpo(float num) {
        if ((num < 0.0f) || (num > 1.0f)) {
            return;
        }

        rollExpo = num;
    }

    public static void setPitchRate(float num) {
        if ((num < 0.0f) || (num > 3.0f)) {
            return;
        }

        pitchRate = num;
    }

    public static void setPitchSuper(float num) {
        if ((num < 0.0f) || (num > 1.0f)) {
            return;
        }

        pitchSuper = num;
    }

    public static void setPitchExpo(float num) {
        if ((num < 0.0f) || (num > 1.0f)) {
            return;
        }

        pitchExpo = num;
    }

    public static void setYawRate(float num) {
        if ((num < 0.0f) || (num > 3.0f)) {
            return;
        }

        yawRate = num;
    }

    public static void setYawSuper(float num) {
        if ((num < 0.0f) || (num > 1.0f)) {
            return;
        }

        yawSuper = num;
    }

    public static void setYawExpo(float num) {
        if ((num < 0.0f) || (num > 1.0f)) {
            return;
        }

        yawExpo = num;
    }

    public static void setThrottleInverted(boolean invert) {
        invertThrottle = invert;
    }

    public static void setRollInverted(boolean invert) {
        invertRoll = invert;
    }

    public static void setPitchInverted(boolean invert) {
        invertPitch = invert;
    }

    public static void setYawInverted(boolean invert) {
        invertYaw = invert;
    }

    public static void setAuxInverted(boolean invert) {
        invertAux = invert;
    }

    public static void setArmSwitchInverted(boolean invert) {
        invertArmSwitch = invert;
    }

    public static void setAngleSwitchInverted(boolean invert) {
        invertAngleSwitch = invert;
    }

    public static void setMouseSwitchInverted(boolean invert) {
        invertMouseSwitch = invert;
    }

    /**
     * Clamped to the range hover..2 × hover, about 341.5..683.0 with the defaults. Both bounds
     * come from the current prop diameter, cells and motor width. Set those first: changing them
     * later does not re-clamp thrustLimit.
     */
    public static void setThrustLimit(float num) {
        thrustLimit = num;
        float hoverThrust = computeHoverThrust();
        float maxThrust = hoverThrust * 2f;

        if (thrustLimit < hoverThrust) {
            thrustLimit = hoverThrust;
        }
        if (thrustLimit > maxThrust) {
            thrustLimit = maxThrust;
        }
    }

    public static void setMotorKv(float num) {
        motorKv = num;
        if (motorKv < 0.0f) {
            motorKv = 0.0f;
        }
        if (motorKv > 20000.0f) {
            motorKv = 20000.0f;
        }
    }

    public static void setMotorWidth(float num) {
        motorWidthMm = num;
        if (motorWidthMm < 5.0f) {
            motorWidthMm = 5.0f;
        }
    }

    public static void setMotorHeight(float num) {
        motorHeightMm = num;
        if (motorHeightMm < 2.0f) {
            motorHeightMm = 2.0f;
        }
    }

    public static void setBatteryCells(int num) {
        batteryCells = num;
        if (batteryCells < 1) {
            batteryCells = 1;
        }
        if (batteryCells > 12) {
            batteryCells = 12;
        }
    }

    public static void setPropDiameter(float num) {
        propDiameterInches = num;
        if (propDiameterInches < 1.5748f) {
            propDiameterInches = 1.5748f;
        }
        if (propDiameterInches > 13.0f) {
            propDiameterInches = 13.0f;
        }
    }

    public static void setPropPitch(float num) {
        propPitchInches = num;
        if (propPitchInches < 0.0f) {
            propPitchInches = 0.0f;
        }
        if (propPitchInches > 20.0f) {
            propPitchInches = 20.0f;
        }
    }

    public static void setBladeCount(int num) {
        bladeCount = num;
        if (bladeCount < 2) {
            bladeCount = 2;
        }
        if (bladeCount > 4) {
            bladeCount = 4;
        }
    }

    public static void setInputEnabled(boolean show) {
        inputEnabled = show;
    }

    public static void setDefaultAngle(float degrees) {
        defaultAngleDeg = degrees;
    }

    /**
     * The next poll that sees a button differ from the snapshot, or an axis move more than 0.1,
     * calls listener once; the field is cleared before the call, so listener may start a new
     * capture.
     */
    public static void captureNextButton(IntConsumer listener) {
        buttonListener = button -> {
            buttonListener = null;
            listener.accept(button);
        };
        axesSnapshot = axisValues.clone();
        buttonsSnapshot = buttonValues.clone();
    }

    private static float[] axisChanges() {
        float[] changes = new float[axisValues.length];
        for (int i = 0; i < changes.length; i++) {
            changes[i] = FastMath.abs(axisValues[i] - axesSnapshot[i]);
        }
        return changes;
    }

    private static boolean[] buttonChanges() {
        boolean[] changes = new boolean[buttonValues.length];
        for (int i = 0; i < changes.length; i++) {
            changes[i] = buttonValues[i] != buttonsSnapshot[i];
        }
        return changes;
    }

    /**
     * Scans every axis and returns the highest index whose change exceeds 0.1, or -1.
     */
    private static int firstMovedAxis() {
        float[] changes = axisChanges();
        int index = -1;
        for (int i = 0; i < changes.length; i++) {
            if (changes[i] > 0.1f) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Scans every button and returns the highest index that differs from the snapshot, or -1.
     */
    private static int firstPressedButton() {
        boolean[] changes = buttonChanges();
        int index = -1;
        for (int i = 0; i < changes.length; i++) {
            if (changes[i]) {
                index = i;
            }
        }
        return index;
    }


    // Config reset commands

    public static void resetThrottleChannel() {
        // Each reset sends the default through the normal setter, so the same range checks apply;
        // channel resets also reset the matching invert flag.
        setThrottleAxis(getDefaultThrottleChannel());
        resetThrottleInverted();
    }

    public static void resetRollChannel() {
        setRollAxis(getDefaultRollChannel());
        resetRollInverted();
    }

    public static void resetPitchChannel() {
        setPitchAxis(getDefaultPitchChannel());
        resetPitchInverted();
    }

    public static void resetYawChannel() {
        setYawAxis(getDefaultYawChannel());
        resetYawInverted();
    }

    /**
     * Resets the aux axis that effectiveAngle reads; the angle switch is reset by
     * resetActivateAngleChannel.
     */
    public static void resetAngleChannel() {
        setAuxAxis(getDefaultAngleChannel());
        resetAuxInverted();
    }

    public static void resetArmChannel() {
        setArmSwitch(getDefaultArmChannel());
        resetArmInverted();
    }

    public static void resetActivateAngleChannel() {
        setAngleSwitch(getDefaultActivateAngleChannel());
        resetAngleInverted();
    }

    public static void resetRightClickChannel() {
        setMouseSwitch(getDefaultRightClickChannel());
        resetMouseInverted();
    }

    public static void resetRollRate() {
        setRollRate(getDefaultRollRate());
    }

    public static void resetRollSuper() {
        setRollSuper(getDefaultRollSuper());
    }

    public static void resetRollExpo() {
        setRollExpo(getDefaultRollExpo());
    }

    public static void resetPitchRate() {
        setPitchRate(getDefaultPitchRate());
    }

    public static void resetPitchSuper() {
        setPitchSuper(getDefaultPitchSuper());
    }

    public static void resetPitchExpo() {
        setPitchExpo(getDefaultPitchExpo());
    }

    public static void resetYawRate() {
        setYawRate(getDefaultYawRate());
    }

    public static void resetYawSuper() {
        setYawSuper(getDefaultYawSuper());
    }

    public static void resetYawExpo() {
        setYawExpo(getDefaultYawExpo());
    }

    public static void resetThrottleInverted() {
        setThrottleInverted(getDefaultThrottleInverted());
    }

    public static void resetRollInverted() {
        setRollInverted(getDefaultRollInverted());
    }

    public static void resetPitchInverted() {
        setPitchInverted(getDefaultPitchInverted());
    }

    public static void resetYawInverted() {
        setYawInverted(getDefaultYawInverted());
    }

    public static void resetAuxInverted() {
        setAuxInverted(getDefaultAuxInverted());
    }

    public static void resetArmInverted() {
        setArmSwitchInverted(getDefaultArmInverted());
    }

    public static void resetAngleInverted() {
        setAngleSwitchInverted(getDefaultAngleInverted());
    }

    public static void resetMouseInverted() {
        setMouseSwitchInverted(getDefaultMouseInverted());
    }

    /**
     * The default is computed from the current cells, prop and motor, and setThrustLimit clamps it
     * against those same values.
     */
    public static void resetThrustLimit() {
        setThrustLimit(getDefaultThrustLimit());
    }

    public static void resetMotorKv() {
        setMotorKv(getDefaultMotorKv());
    }

    public static void resetMotorWidth() {
        setMotorWidth(getDefaultMotorWidth());
    }

    public static void resetMotorHeight() {
        setMotorHeight(getDefaultMotorHeight());
    }

    public static void resetBatteryCells() {
        setBatteryCells(getDefaultBatteryCells());
    }

    public static void resetPropDiameter() {
        setPropDiameter(getDefaultPropDiameter());
    }

    public static void resetPropPitch() {
        setPropPitch(getDefaultPropPitch());
    }

    public static void resetBladeCount() {
        setBladeCount(getDefaultBladeCount());
    }

    public static void resetShowCrosshairs() {
        setInputEnabled(getDefaultShowCrosshairs());
    }

    public static void resetSwitchlessAngle() {
        setDefaultAngle(getDefaultSwitchlessAngle());
    }

    // Config default values, taken from the FpvSettingsLoader unless in demo mode.

    public static int getDefaultThrottleChannel() {
        return demoMode ? 1 : FpvSettingsLoader.defaultThrottleChannel;
    }

    public static int getDefaultRollChannel() {
        return demoMode ? 2 : FpvSettingsLoader.defaultRollChannel;
    }

    public static int getDefaultPitchChannel() {
        return demoMode ? 3 : FpvSettingsLoader.defaultPitchChannel;
    }

    public static int getDefaultYawChannel() {
        return demoMode ? 0 : FpvSettingsLoader.defaultYawChannel;
    }

    public static int getDefaultAngleChannel() {
        return demoMode ? 4 : FpvSettingsLoader.defaultAngleChannel;
    }

    public static int getDefaultArmChannel() {
        // Reads axis 10 on devices with more than 10 axes (12 axes give -2, that is axis 10) and
        // button 10 - count otherwise, so 8 axes give button 2.
        return demoMode ? (10 - getAxisCount()) : FpvSettingsLoader.defaultArmChannel;
    }

    public static int getDefaultActivateAngleChannel() {
        return demoMode ? (8 - getAxisCount()) : FpvSettingsLoader.defaultActivateAngleChannel;
    }

    public static int getDefaultRightClickChannel() {
        return demoMode ? (11 - getAxisCount()) : FpvSettingsLoader.defaultRightClickChannel;
    }

    public static float getDefaultRollRate() {
        return demoMode ? 1.30f : FpvSettingsLoader.defaultRollRate;
    }

    public static float getDefaultRollSuper() {
        return demoMode ? 0.40f : FpvSettingsLoader.defaultRollSuper;
    }

    public static float getDefaultRollExpo() {
        return demoMode ? 0.70f : FpvSettingsLoader.defaultRollExpo;
    }

    public static float getDefaultPitchRate() {
        return demoMode ? 1.30f : FpvSettingsLoader.defaultPitchRate;
    }

    public static float getDefaultPitchSuper() {
        return demoMode ? 0.40f : FpvSettingsLoader.defaultPitchSuper;
    }

    public static float getDefaultPitchExpo() {
        return demoMode ? 0.70f : FpvSettingsLoader.defaultPitchExpo;
    }

    public static float getDefaultYawRate() {
        return demoMode ? 1.10f : FpvSettingsLoader.defaultYawRate;
    }

    public static float getDefaultYawSuper() {
        return demoMode ? 0.40f : FpvSettingsLoader.defaultYawSuper;
    }

    public static float getDefaultYawExpo() {
        return demoMode ? 0.70f : FpvSettingsLoader.defaultYawExpo;
    }

    public static boolean getDefaultThrottleInverted() {
        return demoMode ? true : FpvSettingsLoader.defaultInvertThrottle;
    }

    public static boolean getDefaultRollInverted() {
        return demoMode ? false : FpvSettingsLoader.defaultInvertRoll;
    }

    public static boolean getDefaultPitchInverted() {
        return demoMode ? true : FpvSettingsLoader.defaultInvertPitch;
    }

    public static boolean getDefaultYawInverted() {
        return demoMode ? false : FpvSettingsLoader.defaultInvertYaw;
    }

    public static boolean getDefaultAuxInverted() {
        return false;
    }

    public static boolean getDefaultArmInverted() {
        return false;
    }

    public static boolean getDefaultAngleInverted() {
        return false;
    }

    public static boolean getDefaultMouseInverted() {
        return false;
    }

    public static float getDefaultThrustLimit() {
        // Two cells or fewer give hover thrust, otherwise the midpoint of hover and max, which is
        // 1.5 × hover: about 512.3 with the defaults.
        return (batteryCells <= 2 ? computeHoverThrust() : ((computeHoverThrust() * 0.5f) + (computeMaxThrust() * 0.5f)));
    }

    public static float getDefaultMotorKv() {
        return FpvSettingsLoader.defaultMotorKv;
    }

    public static float getDefaultMotorWidth() {
        return FpvSettingsLoader.defaultMotorWidth;
    }

    public static float getDefaultMotorHeight() {
        return FpvSettingsLoader.defaultMotorHeight;
    }

    public static int getDefaultBatteryCells() {
        return FpvSettingsLoader.defaultBatteryCells;
    }

    public static float getDefaultPropDiameter() {
        return FpvSettingsLoader.defaultPropDiameter;
    }

    public static float getDefaultPropPitch() {
        return FpvSettingsLoader.defaultPropPitch;
    }

    public static int getDefaultBladeCount() {
        return FpvSettingsLoader.defaultBlades;
    }

    public static boolean getDefaultShowCrosshairs() {
        return demoMode ? true : FpvSettingsLoader.defaultShowCrosshairs;
    }

    public static float getDefaultSwitchlessAngle() {
        return FpvSettingsLoader.defaultSwitchlessAngle;
    }
}
