// Stand-in for Minecraft 1.16.5's SoundHandler (the host): only the members the mod calls. It plays no audio: it
// keeps the tickable sounds that play, and the host ticks them once a game tick.
package net.minecraft.client.audio;

import java.util.ArrayList;
import java.util.List;

public class SoundHandler {
    private final List<TickableSound> playing = new ArrayList<>();

    /** play */
    public void func_147682_a(ISound sound) {
        if (sound instanceof TickableSound) {
            playing.add((TickableSound) sound);
        }
    }

    /** Host: ticks every playing sound and stops the ones that finished. */
    public void tick() {
        for (TickableSound sound : new ArrayList<>(playing)) {
            sound.func_73660_a();
        }
        playing.removeIf(TickableSound::func_147667_k);
    }

    /** Host: the sounds playing now. */
    public List<TickableSound> playing() {
        return playing;
    }
}
