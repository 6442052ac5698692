// Stand-in for the game: a particle to show.
package net.minecraft.core.particles;

/**
 * Declares no getType method, unlike the game's ParticleOptions.
 */
public interface ParticleOptions {
}
