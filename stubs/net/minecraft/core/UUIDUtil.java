// Stand-in for the game: the UUID codec (saved as its text form).
package net.minecraft.core;

import java.util.UUID;

import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

public final class UUIDUtil {
    /**
     * This saves the text form, but the game's UUIDUtil.CODEC saves four ints.
     */
    public static final Codec<UUID> CODEC = Codec.of(id -> new JsonPrimitive(id.toString()),
            json -> UUID.fromString(json.getAsString()));
}
