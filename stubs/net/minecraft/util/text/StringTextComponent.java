// Stand-in for Minecraft 1.16.5's StringTextComponent (the host): only the members the mod calls.
package net.minecraft.util.text;

import java.util.ArrayList;
import java.util.List;

public class StringTextComponent implements ITextComponent {
    private final String text;
    private final List<ITextComponent> siblings = new ArrayList<>();
    private Style style = Style.field_240709_b_;

    public StringTextComponent(String text) {
        this.text = text;
    }

    /** setStyle */
    public StringTextComponent func_230530_a_(Style style) {
        this.style = style;
        return this;
    }

    /** append */
    public StringTextComponent func_230529_a_(ITextComponent sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public Style func_150256_b() {
        return style;
    }

    @Override
    public List<ITextComponent> func_150253_a() {
        return siblings;
    }

    @Override
    public String getString() {
        StringBuilder all = new StringBuilder(text);
        for (ITextComponent sibling : siblings) {
            all.append(sibling.getString());
        }
        return all.toString();
    }
}
