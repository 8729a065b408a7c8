// Stand-in for Forge 36's FMLEnvironment (the loader): only the members the mod calls. Not final here: the network
// stand-in runs each side's handlers under that side's dist.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
