package com.solvonix.fpvdrone;

import com.solvonix.fpvdrone.flight.DroneController;
import com.solvonix.fpvdrone.network.PacketHandler;
import com.solvonix.fpvdrone.network.UpdateChecker;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.glfw.GLFW;

@Mod("fpvdrone")
public class Main {
    public static final Logger LOGGER = LogManager.getLogger();

    /** Each player's camera roll and arm state, as reported by that player's client. */
    public static final Map<UUID, Float> entityRolls = new HashMap<>();
    public static final Map<UUID, Boolean> entityArmStates = new HashMap<>();

    /** Created in client setup: a dedicated server has no key bindings. */
    public static KeyBinding armKey;

    /**
     * Forge constructs this with the mod's container active, which the update check reads.
     */
    public Main() {
        FMLJavaModLoadingContext.get().getModEventBus().register(this);
        DistExecutor.runWhenOn(Dist.CLIENT, () -> UpdateChecker::checkForUpdate);
    }

    @SubscribeEvent
    public void onCommonSetup(FMLCommonSetupEvent event) {
        PacketHandler.register();
    }

    @SubscribeEvent
    public void onClientSetup(FMLClientSetupEvent event) {
        armKey = new KeyBinding("key.fpvdrone.arm", GLFW.GLFW_KEY_R, "key.categories.fpvdrone");
        ClientRegistry.registerKeyBinding(armKey);
        event.enqueueWork(DroneController::install);
    }
}
