/*
 * Client-only holder for update-check state. checkForUpdate fills modInfo from the active mod
 * container and stores the VersionChecker result for that mod in checkResult.
 */
package com.solvonix.fpvdrone.network;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.VersionChecker;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.forgespi.language.IModInfo;

import org.json.simple.JSONObject;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "fpvdrone")
public class UpdateChecker {

    public static final String VERSION_URL =
        "https://mod-assets.example/version.json";

    public static String latestVersion = null;
    public static JSONObject versionJson  = null;
    public static String statusText    = "";

    public static VersionChecker.CheckResult checkResult = null;
    public static IModInfo modInfo;
    public static boolean checked = false;

    /**
     * The mod info comes from whichever container is active when this runs, so calling it outside
     * this mod's loading context would check a different mod.
     */
    public static void checkForUpdate() {
        modInfo     = ModLoadingContext.get().getActiveContainer().getModInfo();
        checkResult = VersionChecker.getResult(modInfo);
    }
}
