// Stand-in for the game: the English names of translation keys, read from each loaded mod's lang file.
package net.minecraft.locale;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class Language {
    private static final Map<String, String> NAMES = new HashMap<>();

    /** Reads assets/NAMESPACE/lang/en_us.json from the class path, if there is one. */
    public static void load(String namespace) {
        try (InputStream in = Language.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (in != null) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(
                        new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                    NAMES.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Bad lang file of " + namespace, e);
        }
    }

    /**
     * The name for the key. The stand-in has no vanilla lang file: an "item.minecraft.sweet_berries"
     * key reads "Sweet Berries"; any other unnamed key reads as itself.
     */
    public static String get(String key) {
        if (NAMES.containsKey(key) || !key.startsWith("item.minecraft.")) {
            return NAMES.getOrDefault(key, key);
        }
        StringBuilder name = new StringBuilder();
        for (String word : key.substring("item.minecraft.".length()).split("_")) {
            name.append(name.isEmpty() ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }
}
