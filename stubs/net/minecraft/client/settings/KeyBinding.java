// Stand-in for Minecraft 1.16.5's KeyBinding, as Forge patches it (the host): only the members the mod calls. Every
// binding is kept by its key, and a key press or release reaches each binding on that key.
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.util.InputMappings;

public class KeyBinding {
    private static final Map<InputMappings.Input, List<KeyBinding>> field_74514_b = new HashMap<>();

    private final String field_74515_c;
    private final String field_151471_f;
    /** keyCode, public by the mod's access transformer */
    public InputMappings.Input field_74512_d;
    private boolean field_74513_e;
    private int field_151474_i;

    public KeyBinding(String description, int keyCode, String category) {
        this(description, InputMappings.Type.KEYSYM, keyCode, category);
    }

    public KeyBinding(String description, InputMappings.Type type, int code, String category) {
        field_74515_c = description;
        field_74512_d = type.func_197944_a(code);
        field_151471_f = category;
        field_74514_b.computeIfAbsent(field_74512_d, key -> new ArrayList<>()).add(this);
    }

    /** setKeyBindState */
    public static void func_197980_a(InputMappings.Input key, boolean held) {
        for (KeyBinding binding : field_74514_b.getOrDefault(key, Collections.emptyList())) {
            binding.field_74513_e = held;
        }
    }

    /** onTick: counts one press of the key for isPressed. */
    public static void func_197981_a(InputMappings.Input key) {
        for (KeyBinding binding : field_74514_b.getOrDefault(key, Collections.emptyList())) {
            binding.field_151474_i++;
        }
    }

    /** isKeyDown */
    public boolean func_151470_d() {
        return field_74513_e;
    }

    /** isPressed: takes one counted press. */
    public boolean func_151468_f() {
        if (field_151474_i == 0) {
            return false;
        }
        --field_151474_i;
        return true;
    }

    /** getKeyDescription */
    public String func_151464_g() {
        return field_74515_c;
    }

    /** getKeyCategory */
    public String func_151466_e() {
        return field_151471_f;
    }

    /** Added by Forge. */
    public InputMappings.Input getKey() {
        return field_74512_d;
    }
}
