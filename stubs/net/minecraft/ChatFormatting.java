// Stand-in for the game: chat colours and formats.
package net.minecraft;

/**
 * Only YELLOW exists here, while the game also has other colours and formats.
 */
public enum ChatFormatting {
    YELLOW
}
