// Stand-in for Forge 36's FMLCommonSetupEvent (the loader): only the members the mod calls.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
}
