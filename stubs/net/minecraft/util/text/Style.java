// Stand-in for Minecraft 1.16.5's Style (the host): only the members the mod calls.
package net.minecraft.util.text;

import net.minecraft.util.text.event.ClickEvent;

public class Style {
    /** EMPTY */
    public static final Style field_240709_b_ = new Style(null, null, null);

    private final ClickEvent clickEvent;
    private final Color color;
    private final Boolean underlined;

    private Style(ClickEvent clickEvent, Color color, Boolean underlined) {
        this.clickEvent = clickEvent;
        this.color = color;
        this.underlined = underlined;
    }

    /** setClickEvent */
    public Style func_240715_a_(ClickEvent event) {
        return new Style(event, color, underlined);
    }

    /** setColor */
    public Style func_240718_a_(Color newColor) {
        return new Style(clickEvent, newColor, underlined);
    }

    /** Added by Forge. */
    public Style setUnderlined(Boolean newUnderlined) {
        return new Style(clickEvent, color, newUnderlined);
    }

    /** getClickEvent */
    public ClickEvent func_150235_h() {
        return clickEvent;
    }
}
