package com.Fenmevik.brewery_port;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.item.Item;

/**
 * A cauldron brew defined by its ingredient set, its colour and the particle
 * colour stops shown while it boils. Ingredients are matched fuzzily, see
 * {@link #getIngredientMatch(Map)}.
 */
public record CauldronRecipe(
        String id,
        String name,
        List<RecipeItem> ingredients,
        int color,
        /* Particle colour stops by boil time minute, in ascending order. */
        List<Stop> particles) {

    /** One particle colour stop: at its minute, the boiling brew draws this colour. */
    public record Stop(int minute, int color) {
    }

    /** Fallback bottle colour: 0x00FFFF cyan. */
    public static final int DEFAULT_COLOR = 0xFFFF;
    /** Bright blue: the start point of the particle colour in the cauldron. */
    public static final int BRIGHT_BLUE = 0x99DDFF;
    /** Particle colour stop used when a recipe defines none. */
    public static final int DEFAULT_PARTICLE = 0x4DA6FF;
    /** Particle colour a single stop fades to when boiled too long. */
    public static final int GRAY_END = 0x8A99A8;

    /**
     * @param items accepted items, all counting as the same ingredient
     *              (ingredient variants)
     * @param amount required amount
     */
    public record RecipeItem(Set<Item> items, int amount) {
    }


    /** Named palette colours usable in the recipe config
     *  ("RED", "BLUE", "CYAN", "WATER" ... etc) alongside explicit hex values
     *  like "#ffffff". */
    private static final Map<String, Integer> NAMED = new HashMap<>();
    static {
        NAMED.put("PINK", 0xFF00FF);
        NAMED.put("CYAN", 0x00FFFF);
        NAMED.put("ORANGE", 0xFFA500);
        NAMED.put("GREEN", 0x008000);
        NAMED.put("BRIGHT_RED", 0xFF0000);
        NAMED.put("BLUE", 0x000080);
        NAMED.put("BLACK", 0x000000);
        NAMED.put("RED", 0xC40000);
        NAMED.put("GREY", 0x808080);
        NAMED.put("WATER", 0x0000FF);
        NAMED.put("DARK_RED", 0x800000);
        NAMED.put("BRIGHT_GREY", 0xC0C0C0);
        NAMED.put("WHITE", 0xFFFFFF);
        NAMED.put("LIME", 0x00FF00);
        NAMED.put("OLIVE", 0x808000);
        NAMED.put("PURPLE", 0x800080);
        NAMED.put("TEAL", 0x008080);
        NAMED.put("YELLOW", 0xFFFF00);
    }

    /** Parse a colour string from the config: a named colour or
     *  "#rrggbb" / "rrggbb" hex (24-bit); the fallback on anything unparseable. */
    public static int parseColor(String text, int fallback) {
        if (text == null) return fallback;
        String name = text.trim();
        // Named colours are looked up case-insensitively before trying hex.
        Integer named = NAMED.get(name.toUpperCase());
        if (named != null) return named;
        if (name.startsWith("#")) name = name.substring(1);
        try {
            // The mask keeps only the low 24 bits, so longer hex values lose their upper digits.
            return Integer.parseInt(name, 16) & 0xFFFFFF;
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    /**
     * Fuzzy ingredient match against the cauldron's counts: every recipe item
     * must be present. Each one scales the score by a factor that approaches 1
     * the more of it there is and the closer its amount is to the required one;
     * an amount 1000 or more off means no match. Each extra kind of ingredient
     * cuts the score to a tenth.
     *
     * @return match score: 10 at most, 0 = no match
     */
    public float getIngredientMatch(Map<Item, Integer> have) {
        // Fewer kinds present than required can never match, so the check ends early.
        if (have.size() < ingredients.size()) {
            return 0.0f;
        }
        float match = 10.0f;

        for (RecipeItem required : ingredients) {
            boolean found = false;
            for (Map.Entry<Item, Integer> entry : have.entrySet()) {
                if (!required.items().contains(entry.getKey())) {
                    continue;
                }
                double distance = Math.abs(required.amount() - entry.getValue());
                if (distance >= 1000) {
                    return 0.0f;
                }
                // The amount is scaled down by how far off it is. Example: required 3, have 3
                // gives distance 0, effective 3, and factor 1 - 0.9 * e^-0.09, about 0.18.
                double effective = entry.getValue() * (1 - distance / 1000);
                double factor = 1 + 0.9 * -Math.exp(-0.03 * effective);
                match *= (float) factor;
                found = true;
                // Only the first entry among a recipe item's variants is scored; a second variant
                // in the cauldron counts as an extra kind.
                break;
            }
            if (!found) {
                return 0.0f;
            }
        }

        // Example: two extra kinds multiply the score by 0.01.
        match *= (float)Math.pow(0.1, have.size() - ingredients.size()); // each extra ingredient kind cuts the match to a tenth

        return match;
    }

    /**
     * Particle colour for a boil time: bright blue blends linearly into the
     * first stop, and stop to stop is linear. Past the last of several stops
     * its colour stays; past a single stop the colour fades to GRAY_END,
     * reached at 2.6 times that stop's minute.
     */
    public static int particleColorFor(List<Stop> stops, int minutes) {
        if (minutes < 1) return BRIGHT_BLUE;
        // A recipe with no stops behaves as if it had one stop at minute 10 with DEFAULT_PARTICLE.
        List<Stop> scale = stops.isEmpty() ? List.of(new Stop(10, DEFAULT_PARTICLE)) : stops;
        int index = 0;
        while (index < scale.size() - 1 && scale.get(index).minute() < minutes) index++;
        int stopMinute = scale.get(index).minute();
        if (stopMinute > minutes) { // the starting colour or between two stops
            int beforeMinute = 0;
            int beforeColor = BRIGHT_BLUE;
            if (index > 0) {
                beforeMinute = scale.get(index - 1).minute();
                beforeColor = scale.get(index - 1).color();
            }
            return mix(beforeColor, beforeMinute, minutes, scale.get(index).color(), stopMinute);
        }
        if (stopMinute == minutes) return scale.get(index).color();
        if (index > 0) return scale.get(index).color();
        // Example: a single stop at minute 10 fades to grey by minute 26.
        int afterAt = (int) (stopMinute * 2.6f);
        if (afterAt <= minutes) return GRAY_END;
        return mix(scale.get(index).color(), stopMinute, minutes, GRAY_END, afterAt);
    }

    private static int mix(int before, int beforeMinute, int minutes, int after, int afterMinute) {
        float toAfter = minutes - beforeMinute;
        float toBefore = afterMinute - minutes;
        float span = toBefore + toAfter;
        // Equal minutes at both ends would divide by zero, so the end colour is used directly.
        if (span == 0.0F) {
            return after;
        } else {
            float afterWeight = toAfter / span;
            float beforeWeight = toBefore / span;
            // The two weights add up to 1, so each channel is a linear blend; min(255) caps
            // rounding overshoot.
            int red = Math.min(255, (int)((after >> 16 & 0xFF) * afterWeight + (before >> 16 & 0xFF) * beforeWeight));
            int green = Math.min(255, (int)((after >> 8 & 0xFF) * afterWeight + (before >> 8 & 0xFF) * beforeWeight));
            int blue = Math.min(255, (int)((after & 0xFF) * afterWeight + (before & 0xFF) * beforeWeight));
            return red << 16 | green << 8 | blue;
        }
    }
}
