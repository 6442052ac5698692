package com.Fenmevik.brewery_port;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

/**
 * Loads brew recipes from a JSON section and matches brews to them.
 *
 * <ul>
 *   <li><b>Ingredient alternatives</b> - write {@code acacia_planks|birch_planks/1} and either
 *       wood works. The first one is the "real" ingredient, the rest are alternatives.</li>
 *   <li><b>Tiered lines</b> - up to three leading {@code +} set the tier of a lore or command line.</li>
 *   <li><b>color</b> - a "RRGGBB" hex color for the result. No color is the same as white.</li>
 * </ul>
 */
public class BrewRecipeManager {

    private static final Gson GSON = new Gson();
    private static final List<BrewRecipe> RECIPES = new ArrayList<>();
    private static final Map<Item, Item> CANONICAL = new HashMap<>();

    /** Wood names accepted in recipes and their numeric wood ids. */
    private static final Map<String, Integer> WOOD_IDS = new HashMap<>();
    static {
        WOOD_IDS.put("birch", 1);
        WOOD_IDS.put("oak", 2);
        WOOD_IDS.put("jungle", 3);
        WOOD_IDS.put("spruce", 4);
        WOOD_IDS.put("acacia", 5);
        WOOD_IDS.put("dark_oak", 6);
        WOOD_IDS.put("crimson", 7);
        WOOD_IDS.put("warped", 8);
        WOOD_IDS.put("mangrove", 9);
        WOOD_IDS.put("cherry", 10);
        WOOD_IDS.put("bamboo", 11);
        WOOD_IDS.put("cut_copper", 12);
        WOOD_IDS.put("pale_oak", 13);
    }

    /** Reads all recipes of the given section, replacing the loaded ones. */
    public static int loadFrom(JsonObject recipesSection) {
        List<BrewRecipe> loaded = new ArrayList<>();
        Map<Item, Item> alternatives = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : recipesSection.entrySet()) {
            try {
                // A recipe's alternatives count only once the recipe itself is loaded.
                Map<Item, Item> own = new HashMap<>();
                BrewRecipe recipe = parse(entry.getKey(), entry.getValue().getAsJsonObject(), own);
                if (recipe != null) {
                    loaded.add(recipe);
                    alternatives.putAll(own);
                }
            } catch (Exception e) {
                Brewery_Port.LOGGER.error("Bad recipe '{}': {}", entry.getKey(), e.toString());
            }
        }
        // The new list is built fully before the live one is swapped, so a recipe that throws only
        // drops itself and earlier loads stay intact until this point; a section that yields
        // nothing still clears all recipes.
        RECIPES.clear();
        RECIPES.addAll(loaded);
        CANONICAL.clear();
        CANONICAL.putAll(alternatives);
        Brewery_Port.LOGGER.info("Loaded {} brew recipes.", RECIPES.size());
        return RECIPES.size();
    }

    private static BrewRecipe parse(String id, JsonObject json, Map<Item, Item> alternatives) {
        // An explicit "enabled": false drops the recipe without a warning; a missing flag counts
        // as enabled.
        if (json.has("enabled") && !json.get("enabled").getAsBoolean()) {
            return null;
        }

        List<String> names = new ArrayList<>();
        // Names separated by "/" are kept in order as the recipe's name variants.
        for (String name : json.get("name").getAsString().split("/")) {
            names.add(colors(name.trim()));
        }

        Map<Item, Integer> ingredients = new LinkedHashMap<>();
        for (JsonElement e : json.getAsJsonArray("ingredients")) {
            if (!parseIngredient(e.getAsString(), ingredients, alternatives)) {
                Brewery_Port.LOGGER.warn("Recipe '{}' skipped: unknown ingredient '{}'", id, e.getAsString());
                return null;
            }
        }
        // An empty ingredient list makes the recipe unusable, so it is skipped silently.
        if (ingredients.isEmpty()) {
            return null;
        }

        List<RecipeEffect> effects = new ArrayList<>();
        if (json.has("effects")) {
            for (JsonElement e : json.getAsJsonArray("effects")) {
                RecipeEffect eff = RecipeEffect.parse(e.getAsString());
                if (eff == null) {
                    Brewery_Port.LOGGER.warn("Recipe '{}': unknown effect '{}' ignored", id, e.getAsString());
                } else {
                    effects.add(eff);
                }
            }
        }

        // customModelData is a "/"-separated list; parts that are not numbers are skipped.
        List<Integer> customModelData = new ArrayList<>();
        if (json.has("customModelData")) {
            for (String part : json.get("customModelData").getAsString().split("/")) {
                try {
                    customModelData.add(Integer.parseInt(part.trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        }

        BrewRecipe.Extras extras = new BrewRecipe.Extras(
                json.has("glint") && json.get("glint").getAsBoolean(),
                tieredLines(json, "lore", true),
                tieredLines(json, "servercommands", false),
                tieredLines(json, "playercommands", false),
                json.has("drinkmessage") ? colors(json.get("drinkmessage").getAsString()) : null,
                json.has("drinktitle") ? colors(json.get("drinktitle").getAsString()) : null,
                customModelData,
                effects);

        // Recipes without a color are white.
        int color = CauldronRecipe.parseColor(stringOr(json, "color", "ffffff"), 0xFFFFFF);

        return new BrewRecipe(names, ingredients,
                json.get("cookingtime").getAsInt(),
                20,
                floatOr(json, "alcohol", 0),
                "",
                String.format("%06x", color),
                parseWood(json.get("wood")),
                intOr(json, "age", 0),
                intOr(json, "distillruns", 0),
                intOr(json, "distilltime", 0),
                intOr(json, "difficulty", 5),
                extras);
    }

    /**
     * Reads a bare ingredient key like {@code acacia_planks/1}.
     * A {@code |} makes everything after it an alternative that counts as the same ingredient.
     * Returns false if any item id can not be resolved.
     */
    private static boolean parseIngredient(String raw, Map<Item, Integer> out, Map<Item, Item> alternatives) {
        int amount = 1;
        String spec = raw.trim();
        // lastIndexOf keeps a namespaced id intact, and slash > 0 means a leading "/" never counts
        // as a quantity separator.
        int slash = spec.lastIndexOf('/');
        if (slash > 0) {
            try {
                // If the text after the slash is not a number, the whole string stays the item id,
                // which then usually fails to resolve and skips the recipe.
                amount = Integer.parseInt(spec.substring(slash + 1).trim());
                spec = spec.substring(0, slash);
            } catch (NumberFormatException ignored) {
                // no quantity after the slash, keep it in the item id
            }
        }

        Item real = null;
        // A bare "|" or a spec with only separators splits into nothing, leaving real null.
        for (String alt : spec.split("\\|")) {
            String idStr = alt.trim().toLowerCase();
            if (idStr.equals("grass")) {
                idStr = "short_grass"; // "grass" is read as short_grass
            }
            // Ids without a namespace default to the vanilla one, so "oak_planks" and
            // "minecraft:oak_planks" resolve to the same item.
            if (!idStr.contains(":")) {
                idStr = "minecraft:" + idStr;
            }
            Identifier id;
            try {
                id = Identifier.parse(idStr);
            } catch (Exception e) {
                return false;
            }
            Optional<Item> item = BuiltInRegistries.ITEM.getOptional(id);
            if (item.isEmpty()) {
                return false;
            }
            if (real == null) {
                real = item.get();
            } else {
                // Each alternative maps to the first item of its own spec; if two recipes list the
                // same alternative under different first items, the recipe read later wins.
                alternatives.put(item.get(), real);
            }
        }
        if (real == null) {
            return false;
        }
        // Only the first item is stored as the key, and a repeated ingredient adds its amounts, so
        // "wheat/2" and "wheat/3" in one recipe give wheat 5.
        out.merge(real, amount, Integer::sum);
        return true;
    }

    private static List<BrewRecipe.TieredLine> tieredLines(JsonObject json, String key, boolean isLore) {
        List<BrewRecipe.TieredLine> lines = new ArrayList<>();
        if (!json.has(key)) {
            return lines;
        }
        for (JsonElement e : json.getAsJsonArray(key)) {
            String text = e.getAsString().trim();
            int tier = 0;
            // At most three leading plus signs set the tier, so "++++text" becomes tier 3 with
            // text "+text".
            while (tier < 3 && text.length() > tier && text.charAt(tier) == '+') {
                tier++;
            }
            // Lore gets color codes translated while command lines keep their raw text.
            text = text.substring(tier).trim();
            lines.add(new BrewRecipe.TieredLine(tier, isLore ? colors(text) : text));
        }
        return lines;
    }

    /** Reads the required wood as a number or name. Missing, unknown or an empty list means no required wood. */
    private static int parseWood(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return 0;
        }
        if (element.isJsonArray()) {
            JsonArray arr = element.getAsJsonArray();
            if (arr.isEmpty()) {
                return 0;
            }
            Brewery_Port.LOGGER.warn("A list of woods is not supported yet; using the first one.");
            // Only the first entry of a wood list is used; a nested list is followed recursively.
            return parseWood(arr.get(0));
        }
        String value = element.getAsString().trim();
        try {
            // A numeric wood is returned as is, without checking it against the known ids.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
        }
        // Names are compared in lower case with spaces as underscores, so "Dark Oak" finds
        // dark_oak; an unknown name gives 0, meaning no required wood.
        Integer id = WOOD_IDS.get(value.toLowerCase().replace(' ', '_'));
        return id != null ? id : 0;
    }

    /** The name of a wood id, or the id itself when it has none. */
    public static String woodName(int woodId) {
        for (Map.Entry<String, Integer> e : WOOD_IDS.entrySet()) {
            if (e.getValue() == woodId) {
                return e.getKey();
            }
        }
        return String.valueOf(woodId);
    }

    /** Converts & color codes to the game's section-sign codes. */
    private static String colors(String text) {
        // Only real format code letters are converted, so a plain "&" in text is left alone.
        return text.replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1");
    }

    private static int intOr(JsonObject json, String key, int def) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsInt() : def;
    }

    private static float floatOr(JsonObject json, String key, float def) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsFloat() : def;
    }

    private static String stringOr(JsonObject json, String key, String def) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : def;
    }

    /** Items that count as ingredients in at least one recipe. */
    public static boolean isValidIngredient(Item item) {
        // Alternatives are mapped to their first item before lookup, because only first items are
        // keys in the recipes' ingredient maps.
        Item key = canonical(item);
        for (BrewRecipe recipe : RECIPES) {
            if (recipe.requiredIngredients().containsKey(key)) {
                return true;
            }
        }
        return false;
    }

    /** Maps a fallback ingredient to the main item of its group. */
    public static Item canonical(Item item) {
        return CANONICAL.getOrDefault(item, item);
    }

    /** A matched recipe plus the quality it produced. */
    public record Match(BrewRecipe recipe, int quality) {
    }

    /**
     * Finds the matching recipe for a set of ingredients. The best average score wins.
     * Wood and age are scored too when the recipe needs aging or the brew is aged over 0.5.
     */
    public static Match findBest(Map<Item, Integer> ingredients, int cookingTime, boolean distilled, float age, int wood) {
        BrewRecipe best = null;
        float bestScore = 0f;
        for (BrewRecipe recipe : RECIPES) {
            BrewRecipe.Eval ing = recipe.ingredientEval(ingredients);
            BrewRecipe.Eval cook = recipe.cookingEval(cookingTime, distilled);
            if (ing.fatal() || cook.fatal()) {
                continue;
            }

            float score;
            // Without aging, wood and age are left out so an unaged brew is not penalised for
            // having no barrel; the age test is written negated so a NaN age also takes this
            // branch.
            if (!recipe.needsToAge() && !(age > 0.5f)) {
                score = (ing.quality() + cook.quality()) / 2f;
            } else {
                score = (ing.quality() + cook.quality() + recipe.woodEval(wood).quality() + recipe.ageEval(age).quality()) / 4f;
            }
            // Strictly greater keeps the earliest recipe on ties, and a recipe scoring 0 never
            // matches since bestScore starts at 0.
            if (score > bestScore) {
                bestScore = score;
                best = recipe;
            }
        }
        if (best == null) {
            return null;
        }
        // The returned quality is recomputed by the recipe itself, so it may differ from the
        // averaged score used for ranking.
        return new Match(best, best.calcQuality(ingredients, cookingTime, distilled, age, wood));
    }

    /** Only matches recipes that need nothing but cooking. */
    public static Match findCookRecipe(Map<Item, Integer> ingredients, int cookingTime) {
        // Distillation flag false, age 0 and wood 0 mean only ingredient and cooking scores
        // decide, unless the recipe itself needs aging.
        Match m = findBest(ingredients, cookingTime, false, 0f, 0);
        // The best overall match is taken first and then filtered, so a better-scoring recipe of
        // another kind hides a cooking-only one rather than falling through to it.
        return (m != null && m.recipe().isCookingOnly()) ? m : null;
    }

    public static Match findDistillRecipe(Map<Item, Integer> ingredients, int cookingTime, float age, int wood) {
        Match m = findBest(ingredients, cookingTime, true, age, wood);
        return (m != null && m.recipe().needsDistilling()) ? m : null;
    }

    public static Match findAgeRecipe(Map<Item, Integer> ingredients, int cookingTime, float age, int wood, boolean distilled) {
        Match m = findBest(ingredients, cookingTime, distilled, age, wood);
        return (m != null && m.recipe().needsToAge()) ? m : null;
    }

    public static List<BrewRecipe> getRecipes() {
        return List.copyOf(RECIPES);
    }

    public static BrewRecipe findByName(String name) {
        String wanted = normalizeName(name);
        for (BrewRecipe recipe : RECIPES) {
            for (String variant : recipe.idVariants()) {
                if (normalizeName(variant).equals(wanted)) {
                    return recipe;
                }
            }
        }
        return null;
    }

    /** Colors, case, underscores and double quotes do not matter when comparing names. */
    private static String normalizeName(String name) {
        // Color codes are stripped before lower-casing, so both upper- and lower-case code letters
        // are removed.
        return stripColors(name).toLowerCase().replace("_", " ").replace("\"", "").trim();
    }

    public static String stripColors(String text) {
        return text.replaceAll("[§&][0-9a-fk-orA-FK-OR]", "");
    }

    public static BrewRecipe recipeByName(String name) {
        for (BrewRecipe recipe : RECIPES) {
            // Unlike findByName, this lookup is exact: case, colors and underscores must match a
            // variant.
            if (recipe.idVariants().contains(name)) {
                return recipe;
            }
        }
        return null;
    }

    /** A brew can be distilled while it has fewer runs than its recipe asks for; unknown brews use the configured maximum. */
    public static boolean canDistill(BrewComponent brew) {
        if (brew.sealed() || brew.frozen()) {
            return false;
        }
        BrewRecipe recipe = recipeByName(brew.name());
        if (recipe != null) {
            // Strictly greater: a recipe with 2 runs allows distilling at 0 and 1 runs, not at 2.
            return recipe.distillRuns() > brew.distillRuns();
        }
        return brew.distillRuns() < BreweryConfig.distillMaxRunsUnfinished;
    }

    /** How long distilling takes, in ticks. Without a recipe distill time the default is used. */
    public static int distillTicks(BrewComponent brew) {
        BrewRecipe recipe = recipeByName(brew.name());
        if (recipe == null) {
            // When the brew's name is not a recipe name, it is matched again from its stored
            // ingredients, so distill time can still follow the recipe.
            Match m = findDistillRecipe(toItemMap(brew.ingredients()), brew.boilTime(), brew.ageYears(), brew.woodId());
            if (m != null) {
                recipe = m.recipe();
            }
        }
        // A distill time of 0 or less in the recipe falls back to the configured default, like a
        // missing recipe; seconds times 20 gives ticks, so 30 seconds is 600 ticks.
        int ticks = recipe != null ? recipe.distillTime() * 20 : 0;
        if (ticks <= 0) {
            ticks = BreweryConfig.distillDefaultSeconds * 20;
        }
        return ticks;
    }

    // --- item id map conversion for the data component ---

    public static Map<String, Integer> toIdMap(Map<Item, Integer> items) {
        Map<String, Integer> out = new LinkedHashMap<>();
        for (Map.Entry<Item, Integer> e : items.entrySet()) {
            out.put(BuiltInRegistries.ITEM.getKey(e.getKey()).toString(), e.getValue());
        }
        return out;
    }

    public static Map<Item, Integer> toItemMap(Map<String, Integer> ids) {
        Map<Item, Integer> out = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> e : ids.entrySet()) {
            Identifier id;
            try {
                id = Identifier.parse(e.getKey());
            } catch (Exception ignored) {
                // Unparsable or unregistered ids are dropped silently, so a stored brew whose item
                // was removed loses that ingredient instead of failing.
                continue;
            }
            BuiltInRegistries.ITEM.getOptional(id)
                    .ifPresent(item -> out.merge(item, e.getValue(), Integer::sum));
        }
        return out;
    }
}
