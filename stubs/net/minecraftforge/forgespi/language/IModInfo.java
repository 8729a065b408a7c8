// Stand-in for Forge 36's IModInfo (the loader): only the members the mod calls.
package net.minecraftforge.forgespi.language;

import java.net.URL;

import org.apache.maven.artifact.versioning.ArtifactVersion;

public interface IModInfo {
    String getModId();

    ArtifactVersion getVersion();

    URL getUpdateURL();
}
