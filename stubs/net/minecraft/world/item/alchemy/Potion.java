// Stand-in for the game: a potion type (the stand-in has none registered).
package net.minecraft.world.item.alchemy;

/**
 * Holds no effects here, unlike the game's potion.
 */
public final class Potion {
}
