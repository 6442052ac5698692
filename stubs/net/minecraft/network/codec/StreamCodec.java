// Stand-in for the game: a codec for network buffers.
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
}
