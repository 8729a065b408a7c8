// Stand-in for Minecraft 1.16.5's TickableSound, with LocatableSound's fields folded in (the host): only the members the mod calls.
package net.minecraft.client.audio;

import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

/**
 * Keeps a tickable sound's pitch and position in plain fields; this stub's getPitch returns the
 * stored pitch as is, whereas Minecraft's LocatableSound multiplies it by the played sound's own
 * pitch.
 */
public abstract class TickableSound implements ISound {
    protected final SoundEvent sound;
    protected final SoundCategory category;
    protected float field_147663_c = 1.0F;
    protected double field_147660_d;
    protected double field_147661_e;
    protected double field_147658_f;
    protected boolean field_147659_g;
    private boolean donePlaying;

    protected TickableSound(SoundEvent sound, SoundCategory category) {
        this.sound = sound;
        this.category = category;
    }

    /** tick */
    public abstract void func_73660_a();

    /** isDonePlaying */
    public boolean func_147667_k() {
        return donePlaying;
    }

    /** finishPlaying */
    protected final void func_239509_o_() {
        donePlaying = true;
    }

    @Override
    public float func_147655_f() {
        return field_147663_c;
    }

    @Override
    public double func_147649_g() {
        return field_147660_d;
    }

    @Override
    public double func_147654_h() {
        return field_147661_e;
    }

    @Override
    public double func_147651_i() {
        return field_147658_f;
    }
}
