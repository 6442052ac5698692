// Stand-in for the game: DataFixerUpper's MapCodec, reading and writing some fields of a Gson JsonObject.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

/** A codec for some fields of a JSON object. */
public interface MapCodec<A> {

    /** @throws JsonParseException on missing or bad fields */
    A decode(JsonObject json);

    void encode(A value, JsonObject into);

    /** The whole JSON object. */
    default Codec<A> codec() {
        MapCodec<A> self = this;
        return Codec.of(value -> {
            JsonObject object = new JsonObject();
            self.encode(value, object);
            return object;
        }, json -> {
            if (!json.isJsonObject()) {
                String text = String.valueOf(json);
                throw new JsonParseException("Expected a JSON object, found "
                        + (text.length() > 40 ? text.substring(0, 40) + "..." : text));
            }
            return self.decode(json.getAsJsonObject());
        });
    }

    /** Converts after decoding and before encoding. */
    default <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public S decode(JsonObject json) {
                return to.apply(self.decode(json));
            }

            @Override
            public void encode(S value, JsonObject into) {
                self.encode(from.apply(value), into);
            }
        };
    }

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }
}
