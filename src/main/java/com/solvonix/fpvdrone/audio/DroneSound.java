package com.solvonix.fpvdrone.audio;

import com.solvonix.fpvdrone.flight.DroneController;
import com.jme3.math.FastMath;

import net.minecraft.client.audio.TickableSound;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The motors' hum: loops at the player while flight is on, its pitch rising with rotor speed.
 */
@OnlyIn(Dist.CLIENT)
public class DroneSound extends TickableSound {
    /** Rotor speed in rad/s that raises the pitch by 1 over its floor of 0.5. */
    private static final float pitchSpeed = 2000;

    private final PlayerEntity player;

    public DroneSound(PlayerEntity player) {
        super(new SoundEvent(new ResourceLocation("fpvdrone", "drone")), SoundCategory.PLAYERS);
        this.player = player;
        this.field_147659_g = true;
    }

    @Override
    public void func_73660_a() {
        if (!DroneController.flightActive || !player.func_70089_S()) {
            func_239509_o_();
            return;
        }
        field_147660_d = player.func_226277_ct_();
        field_147661_e = player.func_226278_cu_();
        field_147658_f = player.func_226281_cx_();
        // The sound engine plays pitches from 0.5 to 2.
        field_147663_c = FastMath.clamp(0.5f + FastMath.abs(DroneController.rotorSpeed) / pitchSpeed, 0.5f, 2.0f);
    }
}
