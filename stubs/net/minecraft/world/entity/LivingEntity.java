// Stand-in for the game: an entity with status effects.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();

    protected LivingEntity(Level level, double x, double y, double z, UUID uuid) {
        super(level, x, y, z, uuid);
    }

    /** Gives the effect, replacing one of the same kind. */
    public boolean addEffect(MobEffectInstance effect) {
        // Always replaces and returns true, where the game merges with an existing effect and may
        // return false.
        effects.put(effect.getEffect().value(), effect);
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return effects.remove(effect.value()) != null;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    /** Counts each effect one tick down and drops the ones run out. */
    public void tickEffects() {
        effects.values().removeIf(effect -> !effect.tick());
    }

    public void removeAllEffects() {
        effects.clear();
    }

    public boolean hasInfiniteMaterials() {
        return false;
    }
}
