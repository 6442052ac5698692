// Stand-in for the game: stream codecs made from codecs.
package net.minecraft.network.codec;

import com.mojang.serialization.Codec;

import net.minecraft.network.RegistryFriendlyByteBuf;

public final class ByteBufCodecs {
    public static <T> StreamCodec<RegistryFriendlyByteBuf, T> fromCodecWithRegistries(Codec<T> codec) {
        // Ignores the codec, so nothing is encoded or decoded, unlike the game.
        return new StreamCodec<>() {
        };
    }
}
