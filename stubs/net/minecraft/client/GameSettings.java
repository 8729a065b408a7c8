// Stand-in for Minecraft 1.16.5's GameSettings (the host): only the members the mod calls. The five movement
// bindings are not final, as the mod's access transformer makes them.
package net.minecraft.client;

import net.minecraft.client.settings.KeyBinding;
import net.minecraft.client.util.InputMappings;

import org.lwjgl.glfw.GLFW;

public class GameSettings {
    public KeyBinding field_74351_w = new KeyBinding("key.forward", GLFW.GLFW_KEY_W, "key.categories.movement");
    public KeyBinding field_74370_x = new KeyBinding("key.left", GLFW.GLFW_KEY_A, "key.categories.movement");
    public KeyBinding field_74368_y = new KeyBinding("key.back", GLFW.GLFW_KEY_S, "key.categories.movement");
    public KeyBinding field_74366_z = new KeyBinding("key.right", GLFW.GLFW_KEY_D, "key.categories.movement");
    public KeyBinding field_74314_A = new KeyBinding("key.jump", GLFW.GLFW_KEY_SPACE, "key.categories.movement");
    public final KeyBinding field_74313_G = new KeyBinding("key.use", InputMappings.Type.MOUSE,
            GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.categories.gameplay");
    /** keyBindings */
    public KeyBinding[] field_74324_K = {field_74351_w, field_74370_x, field_74368_y, field_74366_z, field_74314_A, field_74313_G};
    /** fov */
    public double field_74334_X = 70;
    /** mouseSensitivity */
    public double field_74341_c = 0.5;
}
