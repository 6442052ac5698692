/*
 * Loads cauldron recipes from a JSON object into shared static state and matches a cauldron's item
 * counts against them. loadFrom must run before any lookup: it clears and refills RECIPES and
 * ACCEPTED, using parse and parseIngredient to build each recipe. isValidIngredient reads
 * ACCEPTED. bottleColor and particleColor both pick a recipe through getCauldronRecipe and then
 * read its colour or particle stops.
 */
package com.Fenmevik.brewery_port;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

/** Registry of cauldron recipes; loading and lookup live here. */
public class CauldronRecipeManager {

    private static final List<CauldronRecipe> RECIPES = new ArrayList<>();
    /**
     * Union of every item that any loaded recipe's ingredients allow, rebuilt from scratch on each
     * load.
     */
    private static final Set<Item> ACCEPTED = new HashSet<>();

    public static void loadFrom(JsonObject cauldronSection) {
        RECIPES.clear();
        ACCEPTED.clear();
        for (Map.Entry<String, JsonElement> entry : cauldronSection.entrySet()) {
            // Any exception from one entry, such as a missing name or a value of the wrong JSON
            // type, is logged and skips only that entry; a null from parse skips it without this
            // log.
            try {
                CauldronRecipe recipe = parse(entry.getKey(),
                        entry.getValue().getAsJsonObject());
                if (recipe == null) continue;
                RECIPES.add(recipe);
                for (CauldronRecipe.RecipeItem ri : recipe.ingredients())
                    ACCEPTED.addAll(ri.items());
            } catch (Exception e) {
                Brewery_Port.LOGGER.error(
                    "Bad cauldron recipe '{}': {}", entry.getKey(), e.getMessage());
            }
        }
        Brewery_Port.LOGGER.info("Loaded {} cauldron recipes.", RECIPES.size());
    }

    private static CauldronRecipe parse(String id, JsonObject json) {
        String name = json.get("name").getAsString();

        List<CauldronRecipe.RecipeItem> ingredients = new ArrayList<>();
        JsonArray ingArray = json.getAsJsonArray("ingredients");
        for (JsonElement e : ingArray) {
            CauldronRecipe.RecipeItem ri = parseIngredient(e.getAsString());
            if (ri == null) {
                Brewery_Port.LOGGER.warn(
                    "Cauldron recipe '{}' skipped: unknown ingredient '{}'", id, e.getAsString());
                // A single unknown ingredient drops the whole recipe rather than just that
                // ingredient.
                return null;
            }
            ingredients.add(ri);
        }
        // An empty ingredients array also yields null, but with no warning.
        if (ingredients.isEmpty()) return null;

        int color = json.has("color")
                ? CauldronRecipe.parseColor(json.get("color").getAsString(), CauldronRecipe.DEFAULT_COLOR)
                : CauldronRecipe.DEFAULT_COLOR;

        // Optional time-keyed particle colour stops, written as "color/minute"
        List<CauldronRecipe.Stop> particles = new ArrayList<>();
        if (json.has("cook_particles")) {
            JsonArray particleArray = json.getAsJsonArray("cook_particles");
            for (JsonElement e : particleArray) {
                String s = e.getAsString();
                String hex = s;
                // Without a slash the stop defaults to minute 10; a non-numeric minute becomes 0
                // and is then dropped by the check below. Because only slash > 0 is accepted, a
                // leading slash stays part of the colour text.
                int minute = 10;
                int slash = s.lastIndexOf('/');
                if (slash > 0) {
                    hex = s.substring(0, slash);
                    try { minute = Integer.parseInt(s.substring(slash + 1).trim()); }
                    catch (NumberFormatException ignored) { minute = 0; }
                }
                if (minute < 1) continue; // stops below minute 1 can never display
                particles.add(new CauldronRecipe.Stop(minute, CauldronRecipe.parseColor(hex, CauldronRecipe.DEFAULT_PARTICLE)));
            }
            // Stops are kept in ascending minute order, so "#ff0000/5" listed after "#00ff00/2"
            // still ends up second.
            particles.sort(Comparator.comparingInt(CauldronRecipe.Stop::minute));
        }
        return new CauldronRecipe(id, name, ingredients, color, particles);
    }

    private static CauldronRecipe.RecipeItem parseIngredient(String spec) {
        String itemsPart = spec;
        int quantity = 1;
        // For "minecraft:wheat|minecraft:sugar/3" the quantity is 3 and two alternative ids
        // remain. If the text after the slash is not a number, quantity stays 1 and the whole spec
        // is read as ids.
        int slash = spec.lastIndexOf('/');
        if (slash > 0) {
            try {
                quantity = Integer.parseInt(spec.substring(slash + 1).trim());
                itemsPart = spec.substring(0, slash);
            } catch (NumberFormatException e) {
                // no quantity — whole spec is the id
            }
        }
        Set<Item> items = new HashSet<>();
        // Ids separated by '|' are alternatives for one ingredient; any id that fails to parse or
        // is not in the item registry rejects the whole ingredient.
        for (String id : itemsPart.split("\\|")) {
            Identifier identifier;
            try { identifier = Identifier.parse(id.trim()); }
            catch (Exception e) { return null; }
            Optional<Item> item = BuiltInRegistries.ITEM.getOptional(identifier);
            if (item.isEmpty()) return null;
            items.add(item.get());
        }
        if (items.isEmpty()) return null;
        return new CauldronRecipe.RecipeItem(items, quantity);
    }

    // True if this item can appear in ANY cauldron recipe
    public static boolean isValidIngredient(Item item) {
        return ACCEPTED.contains(item);
    }

    // Highest ingredient match wins; a match of 10 or more is taken at once.
    public static CauldronRecipe getCauldronRecipe(Map<Item, Integer> ingredients) {
        CauldronRecipe best = null;
        float bestMatch = 0f;
        for (CauldronRecipe recipe : RECIPES) {
            float match = recipe.getIngredientMatch(ingredients);
            // The first recipe in load order to reach 10 wins outright. Below that, the strict
            // comparison keeps the earlier recipe on ties, and a match of 0 or less is never
            // chosen, so null comes back when no recipe scores above 0.
            if (match >= 10f) return recipe;
            if (match > bestMatch) { best = recipe; bestMatch = match; }
        }
        return best;
    }

    // Liquid colour of a filled bottle: uncooked brews get a fixed colour,
    // otherwise the matched recipe's colour or a default.
    public static int bottleColor(Map<Item, Integer> ingredients, int boilTime) {
        // With no boil time the bottle gets this fixed value whatever the ingredients are.
        if (boilTime <= 0) return 0x80;
        CauldronRecipe recipe = getCauldronRecipe(ingredients);
        return recipe != null ? recipe.color() : CauldronRecipe.DEFAULT_COLOR;
    }

    // Brew particle tint for the current boil minute, taken from the matched
    // recipe's colour stops (none if no recipe matches).
    public static int particleColor(Map<Item, Integer> ingredients, int boilTime) {
        // Before the first boil minute the tint is always bright blue, and no recipe lookup
        // happens.
        if (boilTime < 1) return CauldronRecipe.BRIGHT_BLUE;
        CauldronRecipe recipe = getCauldronRecipe(ingredients);
        return CauldronRecipe.particleColorFor(
                recipe != null ? recipe.particles() : List.of(),
                boilTime);
    }
}
