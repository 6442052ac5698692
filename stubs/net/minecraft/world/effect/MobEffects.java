// Stand-in for the game: the vanilla status effects.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class MobEffects {
    public static final Holder<MobEffect> SPEED = register("speed");
    public static final Holder<MobEffect> SLOWNESS = register("slowness");
    public static final Holder<MobEffect> NAUSEA = register("nausea");
    public static final Holder<MobEffect> BLINDNESS = register("blindness");
    public static final Holder<MobEffect> HUNGER = register("hunger");
    public static final Holder<MobEffect> POISON = register("poison");

    static {
        // These effects are registered but, unlike in the game, get no field here.
        for (String name : new String[]{"haste", "mining_fatigue", "strength", "instant_health", "instant_damage",
                "jump_boost", "regeneration", "resistance", "saturation", "levitation", "slow_falling"}) {
            register(name);
        }
    }

    private static Holder<MobEffect> register(String name) {
        return new Holder.Reference<>(BuiltInRegistries.MOB_EFFECT.register(Identifier.parse(name), new MobEffect()));
    }
}
