// Stand-in for Minecraft 1.16.5's ITextComponent (the host): only the members the mod calls.
package net.minecraft.util.text;

import java.util.List;

public interface ITextComponent {
    /** The text with its siblings' text. */
    String getString();

    /** getStyle */
    Style func_150256_b();

    /** getSiblings */
    List<ITextComponent> func_150253_a();
}
