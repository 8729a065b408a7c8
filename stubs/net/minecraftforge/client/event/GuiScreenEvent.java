// Stand-in for Forge 36's GuiScreenEvent (the loader): only the members the mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.screen.Screen;
import net.minecraftforge.eventbus.api.Event;

/**
 * The screen passed to each constructor is dropped in this stub, whereas Forge's GuiScreenEvent
 * keeps it for getGui.
 */
public class GuiScreenEvent extends Event {
    public GuiScreenEvent(Screen gui) {
    }

    public static class InitGuiEvent extends GuiScreenEvent {
        public InitGuiEvent(Screen gui) {
            super(gui);
        }

        public static class Pre extends InitGuiEvent {
            public Pre(Screen gui) {
                super(gui);
            }
        }
    }

    public static class DrawScreenEvent extends GuiScreenEvent {
        public DrawScreenEvent(Screen gui) {
            super(gui);
        }

        public static class Post extends DrawScreenEvent {
            public Post(Screen gui) {
                super(gui);
            }
        }
    }
}
