// Stand-in for Minecraft 1.16.5's InputMappings (the host): only the members the mod calls.
package net.minecraft.client.util;

import java.util.HashMap;
import java.util.Map;

public class InputMappings {
    public enum Type {
        KEYSYM,
        MOUSE;

        private final Map<Integer, Input> inputs = new HashMap<>();

        /** getOrMakeInput: one Input per code. */
        public Input func_197944_a(int code) {
            return inputs.computeIfAbsent(code, c -> new Input(c));
        }
    }

    public static final class Input {
        private final int keyCode;

        private Input(int keyCode) {
            this.keyCode = keyCode;
        }

        /** getKeyCode */
        public int func_197937_c() {
            return keyCode;
        }
    }
}
