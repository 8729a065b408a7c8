// Stand-in for Minecraft 1.16.5's I18n (the host): only the members the mod calls. It reads the English lang file
// of the mod that META-INF/mods.toml names, assets/<modid>/lang/en_us.json, from the classpath.
package net.minecraft.client.resources;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import net.minecraftforge.fml.loading.moddiscovery.ModInfo;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class I18n {
    private static Map<?, ?> translations;

    /** format: the translation of key, or the key itself when there is none. */
    public static String func_135052_a(String key, Object... parameters) {
        if (translations == null) {
            String file = "assets/" + ModInfo.read().getModId() + "/lang/en_us.json";
            try (Reader in = new InputStreamReader(I18n.class.getClassLoader().getResourceAsStream(file), StandardCharsets.UTF_8)) {
                translations = (JSONObject) new JSONParser().parse(in);
            } catch (IOException | ParseException e) {
                throw new IllegalStateException("cannot read " + file, e);
            }
        }
        Object text = translations.get(key);
        return text == null ? key : String.format((String) text, parameters);
    }
}
