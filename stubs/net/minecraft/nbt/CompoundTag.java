// Stand-in for the game: a compound tag holding named byte values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

/**
 * Holds only byte values, while the game's compound tag holds any tag type, nested compounds
 * included.
 */
public final class CompoundTag {
    public static final Codec<CompoundTag> CODEC = Codec.of(tag -> {
        JsonObject json = new JsonObject();
        tag.values.forEach(json::addProperty);
        return json;
    }, json -> {
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
            tag.putByte(e.getKey(), e.getValue().getAsByte());
        }
        return tag;
    });

    private final Map<String, Byte> values = new LinkedHashMap<>();

    public void putByte(String key, byte value) {
        values.put(key, value);
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        copy.values.putAll(values);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag t && t.values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
