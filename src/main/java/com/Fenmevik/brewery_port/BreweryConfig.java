/*
 * Loads the mod's settings from a JSON5 file in the config directory at server start and stores
 * them in public static fields that other code reads directly. load() makes sure the directory and
 * file exist, copying a bundled default on first run. It then parses the whole file as one JSON
 * object and passes its "settings" section to applySettings, then "recipes", "cauldron_recipes"
 * and "chat_words" to other loaders, in that order. The typed getters fall back to a default when
 * a key is missing or null, and a missing section becomes an empty object, so every setting then
 * takes its default.
 */
package com.Fenmevik.brewery_port;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

/**
 * The config file of the mod. It lives in {@code config/brewery_port/config.json5} and
 * is read when the server starts.
 * <p>If the file doesn't exist yet, it is copied out of the defaults kept in this mod
 * ({@code /data/brewery_port/default_config.json5}), so it doesn't have to be written
 * from scratch.
 * <p>If the file can't be read or parsed, the last loaded values (or the defaults) are
 * kept. A value of the wrong type fails the load too, after the settings before it are applied.
 */
@EventBusSubscriber(modid = Brewery_Port.MODID)
public final class BreweryConfig {

    /**
     * Never instantiated; every member is static.
     */
    private BreweryConfig() {
    }

    /** The kept copy of the defaults, copied into the config directory on first start. */
    private static final String DEFAULT_RESOURCE = "/data/" + Brewery_Port.MODID + "/default_config.json5";

    // ------------------------------------------------------------------------------ values

    public static boolean cauldronEnabled = true;
    /**
     * Ticks that count as one cooking minute; 1200 is 60 seconds at 20 ticks per second.
     * applySettings raises anything lower to 20.
     */
    public static int cauldronMinuteTicks = 1_200;
    public static boolean requireHeat = true;
    public static boolean heatFire = true;
    public static boolean heatLava = true;
    public static boolean heatCampfire = true;
    public static boolean heatMagma = false;
    public static boolean cauldronParticles = true;
    public static int cauldronParticleTicks = 15;
    public static boolean cauldronEffects = true;
    public static int ingredientMinutePenalty = 1;

    public static boolean barrelsEnabled = true;
    public static boolean smallBarrels = true;
    public static boolean largeBarrels = true;
    public static boolean vanillaBarrels = true;
    public static String barrelSignKeyword = "barrel";
    /**
     * Real minutes per aging year; agingYearTicks turns the default 20 into 24000 ticks.
     */
    public static float agingYearMinutes = 20f;
    public static boolean barrelSounds = true;
    public static int barrelCheckTicks = 20;

    public static boolean distillingEnabled = true;
    public static Item distillCatalyst = Items.GLOWSTONE_DUST;
    public static int distillDefaultSeconds = 40;
    public static int distillMaxRunsUnfinished = 6;

    public static boolean sealingEnabled = true;
    public static float sealSeconds = 1f;

    public static boolean alcoholEnabled = true;
    public static boolean showStatusOnDrink = true;
    public static boolean qualityEffects = true;
    public static boolean returnBottle = true;
    public static int recoveryPerMinute = 2;
    public static int recoveryIntervalTicks = 1_200;
    public static int respawnDrain = 20;
    /**
     * Replaced by a new map from parseDrainItems on each load, so callers should not hold on to
     * the old instance.
     */
    public static Map<Item, Integer> drainItems = new HashMap<>(Map.of(Items.BREAD, 4, Items.MILK_BUCKET, 2));

    public static boolean nausea = true;
    public static int nauseaStartsAt = 20;
    public static int nauseaMinSeconds = 10;
    public static boolean stumble = true;
    public static int stumbleStartsAt = 10;
    public static float stumblePercent = 100f;
    public static boolean puke = true;
    public static int pukeStartsAt = 70;
    public static int pukeDespawnTicks = 60;
    public static boolean passOutOnOverdrink = true;
    public static boolean blackoutKicks = false;

    public static boolean chatDistort = true;
    /**
     * Each array from parseBypass has exactly two elements, a start marker and an end marker.
     */
    public static List<String[]> chatBypass = new ArrayList<>(List.of(new String[]{"*", "*"}, new String[]{"[", "]"}));

    public static boolean tipStars = true;
    public static boolean tipIngredients = true;
    public static boolean tipCookTime = true;
    public static boolean tipDistilling = true;
    public static boolean tipAging = true;
    public static boolean tipWood = true;
    public static boolean tipRecipeLore = true;
    public static int tipPerfect = 10;
    public static int tipClose = 7;
    public static String starGlyph = "★";
    public static String halfStarGlyph = "½";

    // ------------------------------------------------------------------------------- loader

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        // Runs again at every server start, so a changed file is picked up then; the recipe count
        // returned is discarded here.
        load();
    }

    /**
     * Built fresh on each call from the loader's config directory, giving
     * config/brewery_port/config.json5.
     */
    public static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve(Brewery_Port.MODID).resolve("config.json5");
    }

    /**
     * Reads the config file from disk, creating it from the defaults if it is missing.
     *
     * @return number of loaded recipes, or -1 if reading the file failed
     */
    public static int load() {
        Path file = file();
        try {
            // Must come before the copy, because Files.copy fails when the parent directory is
            // missing; it does nothing if the directory already exists.
            Files.createDirectories(file.getParent());
            if (!Files.exists(file)) {
                // The leading slash makes the lookup start at the classpath root rather than this
                // class's package.
                try (InputStream in = BreweryConfig.class.getResourceAsStream(DEFAULT_RESOURCE)) {
                    if (in == null) {
                        Brewery_Port.LOGGER.error("The built-in default config is missing ({})!",
                            DEFAULT_RESOURCE);
                        // Returns before any field is touched, so the previously loaded values or
                        // the field defaults stay in effect.
                        return -1;
                    }
                    // Throws FileAlreadyExistsException, an IOException, if the file appeared
                    // after the exists check; the catch below then reports it.
                    Files.copy(in, file);
                    Brewery_Port.LOGGER.info("Created the default config at {}", file);
                }
            }
            JsonObject root;
            try (Reader reader = Files.newBufferedReader(file)) {
                // getAsJsonObject throws IllegalStateException when the top level is not an
                // object, for example an array, and that exception is caught below.
                root = JsonParser.parseReader(reader).getAsJsonObject();
            }

            // Settings are applied before any recipes. If a value fails partway through, the
            // fields already assigned keep their new values and the recipe sections are not
            // reloaded.
            applySettings(section(root, "settings"));
            // This recipe count becomes the method's return value.
            int recipes = BrewRecipeManager.loadFrom(section(root, "recipes"));
            CauldronRecipeManager.loadFrom(section(root, "cauldron_recipes"));
            // A missing or non-array "chat_words" still calls loadWords, with an empty array.
            DrunkChat.loadWords(root.has("chat_words") && root.get("chat_words").isJsonArray()
                ? root.getAsJsonArray("chat_words") : new JsonArray());

            Brewery_Port.LOGGER.info("Loaded the config from {}", file);
            return recipes;
        } catch (IOException | JsonParseException | IllegalStateException | NumberFormatException
                 | UnsupportedOperationException e) {
            // These exception types cover unreadable files, bad syntax and values of the wrong
            // JSON type; any other exception propagates to the caller. Only the message is logged,
            // not the stack trace.
            Brewery_Port.LOGGER.error("Could not read the config {}: {}", file, e.toString());
            return -1;
        }
    }

    private static void applySettings(JsonObject s) {
        JsonObject c = section(s, "cauldron");
        cauldronEnabled = bool(c, "enabled", true);
        // The lower bounds keep tick intervals positive; for example, a minuteTicks of 5 or -3
        // becomes 20.
        cauldronMinuteTicks = Math.max(20, integer(c, "minuteTicks", 1_200));
        requireHeat = bool(c, "requireHeat", true);
        JsonObject heat = section(c, "heatSources");
        heatFire = bool(heat, "fire", true);
        heatLava = bool(heat, "lava", true);
        heatCampfire = bool(heat, "campfire", true);
        heatMagma = bool(heat, "magmaBlock", false);
        cauldronParticles = bool(c, "particles", true);
        cauldronParticleTicks = Math.max(1, integer(c, "particleIntervalTicks", 15));
        cauldronEffects = bool(c, "ingredientEffects", true);
        ingredientMinutePenalty = Math.max(0, integer(c, "ingredientMinutePenalty", 1));

        JsonObject b = section(s, "barrels");
        barrelsEnabled = bool(b, "enabled", true);
        smallBarrels = bool(b, "smallBarrels", true);
        largeBarrels = bool(b, "largeBarrels", true);
        vanillaBarrels = bool(b, "vanillaBarrels", true);
        // Trimmed so that " barrel " in the file matches the same sign text as "barrel".
        barrelSignKeyword = string(b, "signKeyword", "barrel").trim();
        // The floor of 0.1 minutes makes agingYearTicks at least 120.
        agingYearMinutes = Math.max(0.1f, number(b, "agingYearMinutes", 20f));
        barrelSounds = bool(b, "sounds", true);
        barrelCheckTicks = Math.max(1, integer(b, "checkIntervalTicks", 20));

        JsonObject d = section(s, "distilling");
        distillingEnabled = bool(d, "enabled", true);
        // An unknown or malformed id falls back to glowstone dust.
        distillCatalyst = item(string(d, "catalyst", "minecraft:glowstone_dust"), Items.GLOWSTONE_DUST);
        distillDefaultSeconds = Math.max(1, integer(d, "defaultSeconds", 40));
        distillMaxRunsUnfinished = Math.max(1, integer(d, "maxRunsWithoutRecipe", 6));

        JsonObject seal = section(s, "sealing");
        sealingEnabled = bool(seal, "enabled", true);
        sealSeconds = Math.max(0.05f, number(seal, "sealSeconds", 1f));

        JsonObject dr = section(s, "drinking");
        alcoholEnabled = bool(dr, "alcohol", true);
        showStatusOnDrink = bool(dr, "showStatusOnDrink", true);
        qualityEffects = bool(dr, "qualityEffects", true);
        returnBottle = bool(dr, "returnBottle", true);
        recoveryPerMinute = Math.max(0, integer(dr, "recoveryPerMinute", 2));
        recoveryIntervalTicks = Math.max(20, integer(dr, "recoveryIntervalTicks", 1_200));
        respawnDrain = Math.max(0, integer(dr, "respawnDrain", 20));
        drainItems = parseDrainItems(dr);

        JsonObject e = section(s, "drunkEffects");
        nausea = bool(e, "nausea", true);
        // The three effect thresholds are stored exactly as given, including negatives.
        nauseaStartsAt = integer(e, "nauseaStartsAt", 20);
        nauseaMinSeconds = Math.max(2, integer(e, "nauseaMinSeconds", 10));
        stumble = bool(e, "stumble", true);
        stumbleStartsAt = integer(e, "stumbleStartsAt", 10);
        stumblePercent = Math.max(0f, number(e, "stumblePercent", 100f));
        puke = bool(e, "puke", true);
        pukeStartsAt = integer(e, "pukeStartsAt", 70);
        pukeDespawnTicks = Math.max(1, integer(e, "pukeDespawnTicks", 60));
        // Only "blackout", in any letter case, sets this true; "BlackOut" gives true and "none"
        // gives false.
        passOutOnOverdrink = string(e, "onOverdrink", "blackout").equalsIgnoreCase("blackout");
        blackoutKicks = bool(e, "blackoutKicksPlayer", false);

        JsonObject ch = section(s, "chat");
        chatDistort = bool(ch, "distort", true);
        chatBypass = parseBypass(ch);

        JsonObject t = section(s, "tooltip");
        tipStars = bool(t, "stars", true);
        tipIngredients = bool(t, "ingredients", true);
        tipCookTime = bool(t, "cookTime", true);
        tipDistilling = bool(t, "distilling", true);
        tipAging = bool(t, "aging", true);
        tipWood = bool(t, "wood", true);
        tipRecipeLore = bool(t, "recipeLore", true);
        // The two quality thresholds are taken as given, with no check of their order against each
        // other.
        tipPerfect = integer(t, "perfectQuality", 10);
        tipClose = integer(t, "closeQuality", 7);
        starGlyph = string(t, "starGlyph", "★");
        halfStarGlyph = string(t, "halfStarGlyph", "½");
    }

    /** Parses the drain items from the config (entries "item/amount"). */
    private static Map<Item, Integer> parseDrainItems(JsonObject dr) {
        Map<Item, Integer> result = new HashMap<>();
        // An absent or non-array key restores the defaults (bread 4, milk bucket 2), while an
        // empty array yields an empty map.
        if (!dr.has("drainItems") || !dr.get("drainItems").isJsonArray()) {
            result.put(Items.BREAD, 4);
            result.put(Items.MILK_BUCKET, 2);
            return result;
        }
        for (JsonElement element : dr.getAsJsonArray("drainItems")) {
            // A non-primitive element, such as an object, throws here and aborts the whole load
            // rather than only this entry.
            String text = element.getAsString();
            // Splitting at the last slash lets the amount follow an id whose path contains
            // slashes. Entries with no slash, or a slash in the first position, are skipped.
            int slash = text.lastIndexOf('/');
            if (slash <= 0) {
                continue;
            }
            try {
                // The amount is parsed before the item lookup, so "bread/x" is logged as bad and
                // skipped. Negative amounts are accepted.
                int amount = Integer.parseInt(text.substring(slash + 1).trim());
                Item item = item(text.substring(0, slash), null);
                if (item != null) {
                    // A repeated item overwrites its earlier amount, so the later entry wins.
                    result.put(item, amount);
                } else {
                    Brewery_Port.LOGGER.warn("Unknown drain item '{}' ignored", text);
                }
            } catch (NumberFormatException ex) {
                Brewery_Port.LOGGER.warn("Bad drain item '{}' ignored", text);
            }
        }
        return result;
    }

    /** Parses the bypass list (entries "startsWith,endsWith"). */
    private static List<String[]> parseBypass(JsonObject ch) {
        List<String[]> list = new ArrayList<>();
        // Same default rule as the drain items: an absent or non-array value gives the two
        // built-in pairs, and an empty array gives none.
        if (!ch.has("bypass") || !ch.get("bypass").isJsonArray()) {
            list.add(new String[]{"*", "*"});
            list.add(new String[]{"[", "]"});
            return list;
        }
        for (JsonElement element : ch.getAsJsonArray("bypass")) {
            String text = element.getAsString();
            // The split is at the first comma, so "a,b,c" becomes {"a", "b,c"}. "," gives two
            // empty strings; an entry without a comma is dropped.
            int comma = text.indexOf(',');
            if (comma < 0) {
                continue;
            }
            list.add(new String[]{text.substring(0, comma), text.substring(comma + 1)});
        }
        return list;
    }

    // --------------------------------------------------------------------- json helpers

    /** Resolves a namespaced item id ("modid:path" or just "path" for {@code minecraft}). */
    public static Item item(String id, Item fallback) {
        try {
            // Normalises case and namespace; for example, "GLOWSTONE_DUST" becomes
            // "minecraft:glowstone_dust".
            String text = id.trim().toLowerCase();
            if (!text.contains(":")) {
                text = "minecraft:" + text;
            }
            // An unregistered id returns the fallback, which can be null, as parseDrainItems
            // passes, so callers must handle null.
            return BuiltInRegistries.ITEM.getOptional(Identifier.parse(text)).orElse(fallback);
        } catch (Exception e) {
            return fallback;
        }
    }

    /** One in-game aging year in ticks. */
    public static long agingYearTicks() {
        // Assumes 1200 ticks per real minute; with 2.5 minutes this gives 3000.
        return Math.round(agingYearMinutes * 1_200.0);
    }

    /** Sealing duration in ticks. */
    public static int sealTicks() {
        // One second gives 20 ticks. The floor of 1 applies when rounding yields 0, which needs a
        // value below the 0.05 s that applySettings allows.
        return Math.max(1, Math.round(sealSeconds * 20f));
    }

    private static JsonObject section(JsonObject parent, String key) {
        // Tolerates a null parent and turns a non-object value into an empty object, so later
        // lookups give defaults instead of throwing.
        return parent != null && parent.has(key) && parent.get(key).isJsonObject()
            ? parent.getAsJsonObject(key) : new JsonObject();
    }

    private static boolean bool(JsonObject o, String key, boolean def) {
        // A JSON null counts as absent. An object or array value throws from the getter, and load
        // catches the exception.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsBoolean() : def;
    }

    private static int integer(JsonObject o, String key, int def) {
        // A non-numeric string throws NumberFormatException, which load catches and which stops
        // the rest of the load.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : def;
    }

    private static float number(JsonObject o, String key, float def) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsFloat() : def;
    }

    private static String string(JsonObject o, String key, String def) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : def;
    }
}
