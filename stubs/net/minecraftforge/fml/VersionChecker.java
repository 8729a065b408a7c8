// Stand-in for Forge 36's VersionChecker (the loader): only the members the mod calls. It reads the mod's update
// JSON at once (Forge's format: "promos" with "1.16.5-recommended" and "1.16.5-latest") and
// compares the mod's version with the recommended one, or the latest when none is recommended.
package net.minecraftforge.fml;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import net.minecraftforge.forgespi.language.IModInfo;

import org.apache.maven.artifact.versioning.ComparableVersion;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class VersionChecker {
    public enum Status {
        FAILED,
        UP_TO_DATE,
        OUTDATED,
        AHEAD
    }

    public static class CheckResult {
        public final Status status;

        CheckResult(Status status) {
            this.status = status;
        }
    }

    public static CheckResult getResult(IModInfo mod) {
        try {
            URLConnection connection = mod.getUpdateURL().openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            Map<?, ?> promos;
            try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                promos = (Map<?, ?>) ((JSONObject) new JSONParser().parse(in)).get("promos");
            }
            Object promo = promos.containsKey("1.16.5-recommended") ? promos.get("1.16.5-recommended") : promos.get("1.16.5-latest");
            ComparableVersion target = new ComparableVersion((String) promo);
            int order = new ComparableVersion(mod.getVersion().toString()).compareTo(target);
            return new CheckResult(order == 0 ? Status.UP_TO_DATE : order < 0 ? Status.OUTDATED : Status.AHEAD);
        } catch (Exception e) {
            return new CheckResult(Status.FAILED);
        }
    }
}
