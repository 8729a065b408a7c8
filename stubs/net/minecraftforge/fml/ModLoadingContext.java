// Stand-in for Forge 36's ModLoadingContext (the loader): only the members the mod calls. The loader (the host)
// sets the active container while it constructs that mod.
package net.minecraftforge.fml;

public class ModLoadingContext {
    private static final ModLoadingContext context = new ModLoadingContext();

    private ModContainer activeContainer;

    public static ModLoadingContext get() {
        return context;
    }

    public ModContainer getActiveContainer() {
        return activeContainer;
    }

    public void setActiveContainer(ModContainer container) {
        activeContainer = container;
    }
}
