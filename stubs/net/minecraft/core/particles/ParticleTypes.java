// Stand-in for the game: the particles the mod shows.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType FIREWORK = new SimpleParticleType("minecraft:firework");
    public static final ParticleType<ColorParticleOption> ENTITY_EFFECT = new ParticleType<>("minecraft:entity_effect");
}
