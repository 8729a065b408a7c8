// Stand-in for Forge 36's RenderGameOverlayEvent (the loader): only the members the mod calls.
package net.minecraftforge.client.event;

import java.util.ArrayList;

import net.minecraftforge.eventbus.api.Event;

public class RenderGameOverlayEvent extends Event {
    public static class Text extends RenderGameOverlayEvent {
        private final ArrayList<String> left = new ArrayList<>();

        /** The lines drawn down the left of the screen. */
        public ArrayList<String> getLeft() {
            return left;
        }
    }
}
