// Stand-in for Forge 36's ModInfo (the loader): only the members the mod calls. It reads the first mod of
// META-INF/mods.toml from the classpath; the host may make one with another update URL.
package net.minecraftforge.fml.loading.moddiscovery;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraftforge.forgespi.language.IModInfo;

import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

public class ModInfo implements IModInfo {
    private final String modId;
    private final ArtifactVersion version;
    private final URL updateURL;

    public ModInfo(String modId, String version, URL updateURL) {
        this.modId = modId;
        this.version = new DefaultArtifactVersion(version);
        this.updateURL = updateURL;
    }

    /** Host: the mod that META-INF/mods.toml describes (its first key = "value" of each name). */
    public static ModInfo read() {
        Map<String, String> keys = new HashMap<>();
        try (InputStream in = ModInfo.class.getClassLoader().getResourceAsStream("META-INF/mods.toml");
             Scanner text = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            Matcher m = Pattern.compile("(?m)^\\s*(\\w+)\\s*=\\s*\"([^\"]*)\"").matcher(text.next());
            while (m.find()) {
                keys.putIfAbsent(m.group(1), m.group(2));
            }
            return new ModInfo(keys.get("modId"), keys.get("version"), new URL(keys.get("updateJSONURL")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public String getModId() {
        return modId;
    }

    @Override
    public ArtifactVersion getVersion() {
        return version;
    }

    @Override
    public URL getUpdateURL() {
        return updateURL;
    }
}
