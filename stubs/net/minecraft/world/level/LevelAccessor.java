// Stand-in for the game: what events hand on as "the level".
package net.minecraft.world.level;

/**
 * Declares nothing here, unlike the game's interface.
 */
public interface LevelAccessor {
}
