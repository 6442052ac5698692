package com.Fenmevik.brewery_port;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * The brew data on a brew bottle: what was brewed, how, and how long it aged.
 *
 * @param colorHex    liquid colour as "rrggbb"
 * @param ingredients item id to amount
 * @param woodId      the wood the brew took on in a barrel, 0 for none yet
 * @param sealed      sealed at a sealing table: details hidden, never changes again
 * @param unlabeled   details hidden from the tooltip
 * @param frozen      static: never ages or distills
 */
public record BrewComponent(String name, int boilTime, float quality, float alcohol, String colorHex,
                            int distillRuns, float ageYears, Map<String, Integer> ingredients, int woodId,
                            boolean sealed, boolean unlabeled, boolean frozen) {

    /** Saved with the item; the flags may be left out and then read as false. */
    public static final Codec<BrewComponent> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("name").forGetter(BrewComponent::name),
            Codec.INT.fieldOf("boilTime").forGetter(BrewComponent::boilTime),
            Codec.FLOAT.fieldOf("quality").forGetter(BrewComponent::quality),
            Codec.FLOAT.fieldOf("alcohol").forGetter(BrewComponent::alcohol),
            Codec.STRING.fieldOf("color").forGetter(BrewComponent::colorHex),
            Codec.INT.fieldOf("distillRuns").forGetter(BrewComponent::distillRuns),
            Codec.FLOAT.fieldOf("ageYears").forGetter(BrewComponent::ageYears),
            Codec.unboundedMap(Codec.STRING, Codec.INT).fieldOf("ingredients").forGetter(BrewComponent::ingredients),
            Codec.INT.fieldOf("woodId").forGetter(BrewComponent::woodId),
            Codec.BOOL.optionalFieldOf("sealed", false).forGetter(BrewComponent::sealed),
            Codec.BOOL.optionalFieldOf("unlabeled", false).forGetter(BrewComponent::unlabeled),
            Codec.BOOL.optionalFieldOf("frozen", false).forGetter(BrewComponent::frozen)
    ).apply(i, BrewComponent::new));

    /** Sent to clients; describes the same data as CODEC. */
    public static final StreamCodec<RegistryFriendlyByteBuf, BrewComponent> STREAM_CODEC =
            ByteBufCodecs.fromCodecWithRegistries(CODEC);

    /** A new brew, with none of the flags set. */
    public BrewComponent(String name, int boilTime, float quality, float alcohol, String colorHex,
                         int distillRuns, float ageYears, Map<String, Integer> ingredients, int woodId) {
        // Chains to the ten-argument constructor with sealed false, which then leaves unlabeled
        // and frozen false as well, so a brew made here has all three flags off.
        this(name, boilTime, quality, alcohol, colorHex, distillRuns, ageYears, ingredients, woodId, false);
    }

    /** A brew that may be sealed, neither unlabeled nor static. */
    public BrewComponent(String name, int boilTime, float quality, float alcohol, String colorHex,
                         int distillRuns, float ageYears, Map<String, Integer> ingredients, int woodId, boolean sealed) {
        // Unlabeled and frozen stay false here. Only the canonical constructor can set them, and
        // CODEC and the stream codec rebuild a brew through it, so a brew read back from an item
        // keeps all three flags as saved.
        this(name, boilTime, quality, alcohol, colorHex, distillRuns, ageYears, ingredients, woodId, sealed, false, false);
    }
}
