// Stand-in for Minecraft 1.16.5's ClickEvent (the host): only the members the mod calls.
package net.minecraft.util.text.event;

public class ClickEvent {
    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }

    /** getValue */
    public String func_150668_b() {
        return value;
    }

    public enum Action {
        OPEN_URL
    }
}
