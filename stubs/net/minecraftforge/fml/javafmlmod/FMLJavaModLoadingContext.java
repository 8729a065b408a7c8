// Stand-in for Forge 36's FMLJavaModLoadingContext (the loader): only the members the mod calls. One mod, one mod bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();

    private final IEventBus modEventBus = IEventBus.create();

    public static FMLJavaModLoadingContext get() {
        return context;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }
}
