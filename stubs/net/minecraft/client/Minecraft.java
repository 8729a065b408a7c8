// Stand-in for Minecraft 1.16.5's Minecraft client (the host): only the members the mod calls. The host places the
// world, the player and any open screen in the public fields.
package net.minecraft.client;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.world.ClientWorld;

public class Minecraft {
    private static final Minecraft instance = new Minecraft();

    public final GameSettings field_71474_y = new GameSettings();
    public final MouseHelper field_71417_B = new MouseHelper();
    public ClientWorld field_71441_e;
    public ClientPlayerEntity field_71439_g;
    public Screen field_71462_r;

    private final MainWindow window = new MainWindow(854, 480);
    private final SoundHandler soundHandler = new SoundHandler();

    /** getInstance */
    public static Minecraft func_71410_x() {
        return instance;
    }

    /** isGamePaused: a single-player game pauses while a screen is open. */
    public boolean func_147113_T() {
        return field_71462_r != null;
    }

    /** getMainWindow */
    public MainWindow func_228018_at_() {
        return window;
    }

    /** getSoundHandler */
    public SoundHandler func_147118_V() {
        return soundHandler;
    }
}
