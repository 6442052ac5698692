// Stand-in for the game: a network buffer.
package net.minecraft.network;

/**
 * Holds and writes no bytes, unlike the game's buffer.
 */
public class RegistryFriendlyByteBuf {
}
