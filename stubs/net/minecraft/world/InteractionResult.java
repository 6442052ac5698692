// Stand-in for the game: the result of a click.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, FAIL
}
