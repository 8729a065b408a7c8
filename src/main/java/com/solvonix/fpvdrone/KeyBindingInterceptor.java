package com.solvonix.fpvdrone;

import net.minecraft.client.GameSettings;
import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Takes the place of a vanilla binding on the same key. While interception is active the game
 * sees the key as up, so walking and jumping stop; isKeyReallyDown still reports the key.
 */
@OnlyIn(Dist.CLIENT)
public class KeyBindingInterceptor extends KeyBinding {
    private boolean interceptionActive = false;

    public KeyBindingInterceptor(KeyBinding replaced) {
        super(replaced.func_151464_g(), replaced.getKey().func_197937_c(), replaced.func_151466_e());
        GameSettings settings = Minecraft.func_71410_x().field_71474_y;
        for (int i = 0; i < settings.field_74324_K.length; i++) {
            if (settings.field_74324_K[i] == replaced) {
                settings.field_74324_K[i] = this;
            }
        }
    }

    public void setInterceptionActive(boolean active) {
        interceptionActive = active;
    }

    public boolean isKeyReallyDown() {
        return super.func_151470_d();
    }

    @Override
    public boolean func_151470_d() {
        return !interceptionActive && super.func_151470_d();
    }

    @Override
    public boolean func_151468_f() {
        return !interceptionActive && super.func_151468_f();
    }
}
