/*
 * Turns a recipe's effect text into a mob effect id with level and duration ranges, and applies it
 * to a player with values interpolated by a 0–10 quality. parse resolves legacy names through
 * NAMES, checks the effect registry and fills the ranges from slash-separated fields via
 * parseLevel and parseDuration; apply then uses calcLevel and calcDuration to place the quality
 * within those ranges.
 */
package com.Fenmevik.brewery_port;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

/** Parsed form of a Brewery recipe effect string. */
public record RecipeEffect(Identifier effectId, boolean instant,
                           int minLevel, int maxLevel, int minDuration, int maxDuration) {

    // Legacy effect names mapped to vanilla effect ids.
    private static final Map<String, String> NAMES = new HashMap<>();
    static {
        // Names not listed here are lowercased and used as the effect path directly.
        NAMES.put("SPEED", "speed"); NAMES.put("SLOW", "slowness");
        NAMES.put("FAST_DIGGING", "haste"); NAMES.put("SLOW_DIGGING", "mining_fatigue");
        NAMES.put("INCREASE_DAMAGE", "strength"); NAMES.put("HEAL", "instant_health");
        NAMES.put("HARM", "instant_damage"); NAMES.put("JUMP", "jump_boost");
        NAMES.put("CONFUSION", "nausea"); NAMES.put("DAMAGE_RESISTANCE", "resistance");
    }

    /**
     * For these the two-part form gives a level instead of a duration, and apply gives them a
     * one-tick duration.
     */
    private static final Set<String> INSTANT = Set.of("instant_health", "instant_damage", "saturation");

    /**
     * Accepts "EFFECT", "EFFECT/DURATION" (level for instant effects), or "EFFECT/LEVEL/DURATION",
     * where each range is "MIN-MAX" or a single maximum.
     */
    public static RecipeEffect parse(String entry) {
        try {
            String[] parts = entry.trim().split("/");
            // Spaces become underscores, so "fast digging" maps to haste; a key already in
            // namespace:path form is kept, anything else gets the minecraft namespace.
            String name = parts[0].trim().toUpperCase().replace(' ', '_');
            String key = NAMES.getOrDefault(name, name.toLowerCase());
            Identifier id = Identifier.parse(key.contains(":") ? key : "minecraft:" + key);
            // Unknown effects yield null, as does any number or format error through the catch
            // below.
            if (BuiltInRegistries.MOB_EFFECT.get(id).isEmpty()) return null;
            boolean instant = INSTANT.contains(id.getPath());

            // Defaults are levels 1–3 and durations 10–20 seconds; input with more than three
            // parts keeps them too.
            int[] lvl = {1, 3};
            int[] dur = {10, 20};

            // SPEED/2/40 gives levels 1–2 and durations 5–40; HEAL/2 gives levels 1–2 with default
            // durations; in the three-part form an instant effect ignores its duration field.
            if (parts.length == 3) {
                lvl = parseLevel(parts[1].split("-"));
                if (!instant) dur = parseDuration(parts[2].split("-"));
            } else if (parts.length == 2) {
                String[] p = parts[1].split("-");
                if (instant) lvl = parseLevel(p);
                else dur = parseDuration(p);
            }
            return new RecipeEffect(id, instant,
                    lvl[0], lvl[1], dur[0], dur[1]);
        } catch (Exception e) {
            return null;
        }
    }

    private static int[] parseLevel(String[] p) {
        // A single level is the maximum, with 1 as the minimum.
        if (p.length == 1) return new int[] {1, Integer.parseInt(p[0].trim())};
        return new int[] {Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim())};
    }

    private static int[] parseDuration(String[] p) {
        if (p.length == 1) {
            int v = Integer.parseInt(p[0].trim());
            // A single duration is the maximum, and the minimum is an eighth by integer division:
            // 40 gives 5–40, 7 gives 0–7.
            return new int[] {v / 8, v};
        }
        return new int[] {Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim())};
    }

    public int calcDuration(float q) {
        // Linear interpolation in seconds: range 5–40 at quality 5 gives 5 + 35 × 0.5 = 22.5,
        // rounded to 23; qualities outside 0–10 extrapolate past the range.
        return (int) Math.round(minDuration + (maxDuration - minDuration) * (q / 10.0));
    }

    public int calcLevel(float q) {
        // Levels are 1-based here; apply turns them into an amplifier.
        return (int) Math.round(minLevel + (maxLevel - minLevel) * (q / 10.0));
    }

    /**
     * Applies this effect scaled by quality. Quality 10 uses the recipe maximums,
     * and lower qualities scale linearly. Effects below level 1 or without duration
     * are skipped; instant effects get a duration of 1 tick.
     */
    public void apply(ServerPlayer player, int quality) {
        // With levels 1–3 and durations 10–20, quality 5 gives level 2 for 15 seconds.
        int duration = calcDuration(quality);
        int level = calcLevel(quality);
        if (level < 1 || (duration < 1 && !instant)) return;
        Optional<Holder.Reference<MobEffect>> holder = BuiltInRegistries.MOB_EFFECT.get(effectId);
        if (holder.isEmpty()) return;
        // Removing first makes the new instance replace any active one instead of being merged
        // with it by addEffect.
        player.removeEffect(holder.get());
        // Durations are seconds times 20 ticks, and the amplifier is level - 1, so level 2 becomes
        // amplifier 1.
        player.addEffect(new MobEffectInstance(holder.get(), instant ? 1 : duration * 20, level - 1));
    }
}
