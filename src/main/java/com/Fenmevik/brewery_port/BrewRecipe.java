package com.Fenmevik.brewery_port;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.Item;

/**
 * One brew recipe, as read by {@link BrewRecipeManager}.
 *
 * <p>A brew is scored against the recipe in up to four parts: ingredients, cooking time, wood and
 * age. Each part is an {@link Eval} with a quality from 0 to 10: 10 less 2 x difficulty x the
 * relative deviation ({@code |have - wanted| / wanted}), never below 0. With difficulty 5, a brew
 * that is 10% off loses one point, and one that is 100% off scores 0.
 *
 * <p>Quality buckets: 0-3, 4-7 and 8-10, the same as the colours of the status stars. A recipe with
 * three names uses one name per bucket, and lore and command lines of tier 1, 2 and 3 ("+", "++",
 * "+++") only show in their bucket.
 */
public record BrewRecipe(
        /* All names, in order; three names are the bad, normal and good variant. */
        List<String> names,
        /* Ingredient amounts, keyed by the first item of each ingredient. */
        Map<Item, Integer> requiredIngredients,
        /* Boil time in minutes. */
        int cookingTime,
        /* Not read anywhere; the loader always passes 20. */
        int reserved,
        /* Alcohol of a perfect brew. */
        float alcohol,
        /* Not read anywhere; the loader always passes "". */
        String reservedText,
        /* "rrggbb" colour of the brew. */
        String colorHex,
        /* Wood id of the barrel, 0 for any wood. */
        int woodType,
        /* Years in a barrel, 0 for no aging. */
        int requiredAge,
        /* Distill runs, 0 for no distilling. */
        int distillRuns,
        /* Seconds for one distill run, 0 for the configured default. */
        int distillTime,
        /* How hard deviations hit the quality. */
        int difficulty,
        Extras extras) {

    /** Everything a recipe adds beyond the brew's data: looks, lore and what happens on drinking. */
    public record Extras(boolean glint, List<TieredLine> lore, List<TieredLine> serverCommands,
                         List<TieredLine> playerCommands, String drinkMessage, String drinkTitle,
                         List<Integer> customModelData, List<RecipeEffect> effects) {
    }

    /** A lore or command line. Tier 0 applies at every quality, tiers 1 to 3 only in their bucket. */
    public record TieredLine(int tier, String text) {
    }

    /** One part of the score. A fatal one means the brew can never be this recipe. */
    public record Eval(float quality, boolean fatal) {
    }

    /**
     * Records hold no mutable state, so every recipe shares these two.
     */
    private static final Eval FATAL = new Eval(0f, true);
    private static final Eval PERFECT = new Eval(10f, false);

    /** The names a brew of this recipe can carry; a bottle's name is one of them as stored. */
    public List<String> idVariants() {
        // The stored list itself, not a copy.
        return names;
    }

    /** The name for a quality; only a recipe with exactly three names varies it. */
    public String getNameForQuality(int quality) {
        // With any other count of names, only the first is used. For example, quality 5 with three
        // names gives the second name.
        return names.size() == 3 ? names.get(bucket(quality)) : names.get(0);
    }

    /** The texts of the lines that apply at this quality, in their order. */
    public List<String> linesFor(List<TieredLine> lines, int quality) {
        // Buckets are 0 to 2 and tiers 1 to 3, so the bucket's tier is one higher.
        int tier = bucket(quality) + 1;
        List<String> out = new ArrayList<>();
        for (TieredLine line : lines) {
            if (line.tier() == 0 || line.tier() == tier) {
                out.add(line.text());
            }
        }
        return out;
    }

    /** 0 for quality 0-3, 1 for 4-7 and 2 for 8-10. */
    private static int bucket(int quality) {
        if (quality <= 3) {
            return 0;
        }
        return quality <= 7 ? 1 : 2;
    }

    /** How far {@code have} is off {@code wanted}, relative to {@code wanted}. */
    private static float deviation(float have, float wanted) {
        // For example, have 4 and wanted 6 give 2 / 6, about 0.33.
        return Math.abs(have - wanted) / wanted;
    }

    private Eval eval(float deviation) {
        // Every deviation of 10 / (2 x difficulty) or more gives 0. For example, difficulty 3 and
        // deviation 0.5 give 10 - 3 = 7.
        return new Eval(Math.max(0f, 10f - 2f * difficulty * deviation), false);
    }

    /**
     * Fatal when a required ingredient is missing or one the recipe doesn't name is present;
     * otherwise the relative deviations of all amounts are added up. The map must already hold the
     * first items of the ingredients ({@link BrewRecipeManager#canonical}).
     */
    public Eval ingredientEval(Map<Item, Integer> ingredients) {
        // Keys must already be canonical; an ingredient keyed by another of its items would count
        // as foreign and make the brew fatal.
        for (Item item : ingredients.keySet()) {
            if (!requiredIngredients.containsKey(item)) {
                return FATAL;
            }
        }
        // Deviations add up over all ingredients, so two ingredients each a third off count as
        // much as one ingredient two thirds off.
        float off = 0f;
        for (Map.Entry<Item, Integer> required : requiredIngredients.entrySet()) {
            Integer have = ingredients.get(required.getKey());
            if (have == null) {
                return FATAL;
            }
            // Example: 6 wanted and 4 present add 2 / 6, a third.
            off += deviation(have, required.getValue());
        }
        // Never fatal from here on. For example, a sum of 1/3 at difficulty 3 gives 10 - 2 = 8.
        return eval(off);
    }

    /**
     * Fatal when the brew never boiled (under one minute) or when its distilling differs from what
     * the recipe needs; otherwise scored by the deviation from the cooking time.
     */
    public Eval cookingEval(int minutes, boolean distilled) {
        // Distilling a brew for a recipe without distilling is as fatal as leaving a distilling
        // recipe undistilled.
        if (minutes < 1 || distilled != needsDistilling()) {
            return FATAL;
        }
        return eval(deviation(minutes, cookingTime));
    }

    /**
     * 10 when the recipe takes any wood or the woods match, 0 while the brew has no wood yet;
     * otherwise the score falls with the distance between the wood ids.
     */
    public Eval woodEval(int wood) {
        if (woodType == 0 || wood == woodType) {
            return PERFECT;
        }
        // Only reached for recipes that ask for a specific wood. A brew with no wood yet scores 0
        // here but is not fatal.
        if (wood == 0) {
            return new Eval(0f, false);
        }
        // Wood ids are compared as numbers. For example, wood 3 against a required 4 at difficulty
        // 5 gives 10 - 10 x 0.25 = 7.5.
        return eval(deviation(wood, woodType));
    }

    /**
     * The deviation from the required age. A recipe that needs no aging gives 10 while the brew is
     * not aged (half a year or less, as in {@link BrewRecipeManager#findBest}) and 0 once it is.
     */
    public Eval ageEval(float age) {
        if (!needsToAge()) {
            return age > 0.5f ? new Eval(0f, false) : PERFECT;
        }
        // For example, 3 years against 4 required at difficulty 2 give 10 - 4 x 0.25 = 9.
        return eval(deviation(age, requiredAge));
    }

    /**
     * The quality of a brew made after this recipe: its evals averaged the way
     * {@link BrewRecipeManager#findBest} averages them, rounded; 0 when one is fatal.
     */
    public int calcQuality(Map<Item, Integer> ingredients, int minutes, boolean distilled, float age, int wood) {
        Eval ing = ingredientEval(ingredients);
        Eval cook = cookingEval(minutes, distilled);
        // Only these two parts can be fatal. Wood and age can lower the score but never zero it
        // outright.
        if (ing.fatal() || cook.fatal()) {
            return 0;
        }
        float quality;
        // Same condition as in findBest, so wood and age only count for aging recipes or aged brews.
        if (!needsToAge() && !(age > 0.5f)) {
            // For example, ingredients 8 and cooking 9 give 8.5, which rounds to 9.
            quality = (ing.quality() + cook.quality()) / 2f;
        } else {
            // For example, parts of 8, 9, 10 and 0 average 6.75, which rounds to 7.
            quality = (ing.quality() + cook.quality() + woodEval(wood).quality() + ageEval(age).quality()) / 4f;
        }
        return Math.round(quality);
    }

    public boolean needsToAge() {
        return requiredAge > 0;
    }

    public boolean needsDistilling() {
        return distillRuns > 0;
    }

    public boolean isCookingOnly() {
        return !needsToAge() && !needsDistilling();
    }

    /**
     * Alcohol for a quality: the recipe's alcohol x quality / 10. A recipe that needs distilling
     * gives its share of runs done, at most all of it. Example: alcohol 30, quality 8 and one run of
     * two give 30 x 0.8 x 0.5 = 12.
     */
    public float calcAlcohol(int quality, int runs) {
        float result = alcohol * quality / 10f;
        if (needsDistilling()) {
            // Runs past the recipe's count don't raise the alcohol beyond the full value.
            result *= Math.min(1f, runs / (float) distillRuns);
        }
        return result;
    }

    /**
     * Like {@link #calcAlcohol}, but a recipe that needs aging reaches its full alcohol only at its
     * required age; before that it gives the share of age reached.
     */
    public float alcoholFor(int quality, int runs, float age) {
        float result = calcAlcohol(quality, runs);
        if (needsToAge()) {
            // For example, 12 at half the required age gives 6. Any older brew stays at 12.
            result *= Math.min(1f, age / requiredAge);
        }
        return result;
    }

    /**
     * The alcohol of a brew that matched no recipe: 1, plus 2 for each distill run and a half for
     * each year of age, counting ten years at most. {@code doubled} doubles the result.
     */
    public static float badAlcohol(int runs, float age, boolean doubled) {
        // For example, 2 runs and 14 years give 1 + 4 + 5 = 10, or 20 when doubled.
        float result = 1f + 2f * runs + Math.min(age, 10f) / 2f;
        return doubled ? result * 2f : result;
    }
}
