// Stand-in for the game: DataFixerUpper's Codec, encoding to and from Gson JSON.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** Encodes values of type A to a Gson JsonElement and back. */
public interface Codec<A> {

    /**
     * Encoding here goes straight to a Gson JsonElement and failures throw JsonParseException;
     * DFU's Codec encodes through DynamicOps to any format and returns failures in a DataResult
     * instead of throwing.
     */
    JsonElement encode(A value);

    /** @throws JsonParseException on bad or missing input */
    A decode(JsonElement json);

    static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
        return new Codec<>() {
            @Override
            public JsonElement encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(JsonElement json) {
                if (json == null) {
                    throw new JsonParseException("Missing input");
                }
                return decoder.apply(json);
            }
        };
    }

    Codec<Integer> INT = of(v -> new JsonPrimitive(v), json -> {
        try {
            // intValueExact makes a fraction such as 3.5, or a value past the int range, an error
            // here, where DFU's INT narrows the number with Number.intValue.
            return number(json, "an integer").intValueExact();
        } catch (ArithmeticException e) {
            throw new JsonParseException("Expected an integer, found " + shortText(json));
        }
    });

    Codec<Long> LONG = of(v -> new JsonPrimitive(v), json -> {
        try {
            return number(json, "a long").longValueExact();
        } catch (ArithmeticException e) {
            throw new JsonParseException("Expected a long, found " + shortText(json));
        }
    });

    Codec<Float> FLOAT = of(v -> new JsonPrimitive(v), json -> number(json, "a float").floatValue());

    Codec<String> STRING = of(v -> new JsonPrimitive(v), json -> {
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
            return json.getAsString();
        }
        throw new JsonParseException("Expected a string, found " + shortText(json));
    });

    Codec<Boolean> BOOL = of(v -> new JsonPrimitive(v), json -> {
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isBoolean()) {
            return json.getAsBoolean();
        }
        throw new JsonParseException("Expected a boolean, found " + shortText(json));
    });

    /** A JSON array of values; decodes to a mutable ArrayList. */
    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return of(list -> {
            JsonArray array = new JsonArray();
            for (A value : list) {
                array.add(self.encode(value));
            }
            return array;
        }, json -> {
            if (!json.isJsonArray()) {
                throw new JsonParseException("Expected a JSON array, found " + shortText(json));
            }
            List<A> out = new ArrayList<>();
            JsonArray array = json.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                try {
                    out.add(self.decode(array.get(i)));
                } catch (JsonParseException e) {
                    throw new JsonParseException("Element " + i + ": " + e.getMessage(), e);
                }
            }
            return out;
        });
    }

    /** Converts after decoding and before encoding. */
    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return of(value -> self.encode(from.apply(value)), json -> to.apply(self.decode(json)));
    }

    /** A required field of a JSON object; a missing or null field is an error. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public A decode(JsonObject json) {
                JsonElement element = json.get(name);
                if (element == null || element.isJsonNull()) {
                    throw new JsonParseException("Missing required field '" + name + "'");
                }
                try {
                    return self.decode(element);
                } catch (JsonParseException e) {
                    throw new JsonParseException("Field '" + name + "': " + e.getMessage(), e);
                }
            }

            @Override
            public void encode(A value, JsonObject into) {
                if (value == null) {
                    throw new JsonParseException("Field '" + name + "' is null");
                }
                into.add(name, self.encode(value));
            }
        };
    }

    /** A field that decodes to {@code defaultValue} when missing; a default value is still written, null is not. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        MapCodec<A> field = fieldOf(name);
        return new MapCodec<>() {
            @Override
            public A decode(JsonObject json) {
                JsonElement element = json.get(name);
                return element == null || element.isJsonNull() ? defaultValue : field.decode(json);
            }

            @Override
            public void encode(A value, JsonObject into) {
                // Any non-null value is written here, the default included, while DFU's
                // optionalFieldOf leaves out a value equal to the default.
                if (value != null) {
                    field.encode(value, into);
                }
            }
        };
    }

    /** A JSON object; the key codec must encode to a JSON string. Decodes to a LinkedHashMap. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return of(map -> {
            JsonObject object = new JsonObject();
            for (Map.Entry<K, V> entry : map.entrySet()) {
                JsonElement key = keyCodec.encode(entry.getKey());
                if (!key.isJsonPrimitive() || !key.getAsJsonPrimitive().isString()) {
                    throw new JsonParseException("Map key must encode to a JSON string, found " + shortText(key));
                }
                object.add(key.getAsString(), valueCodec.encode(entry.getValue()));
            }
            return object;
        }, json -> {
            if (!json.isJsonObject()) {
                throw new JsonParseException("Expected a JSON object, found " + shortText(json));
            }
            Map<K, V> out = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                K key;
                try {
                    key = keyCodec.decode(new JsonPrimitive(entry.getKey()));
                } catch (JsonParseException e) {
                    throw new JsonParseException("Key '" + entry.getKey() + "': " + e.getMessage(), e);
                }
                try {
                    out.put(key, valueCodec.decode(entry.getValue()));
                } catch (JsonParseException e) {
                    throw new JsonParseException("Field '" + entry.getKey() + "': " + e.getMessage(), e);
                }
            }
            return out;
        });
    }

    private static BigDecimal number(JsonElement json, String expected) {
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()) {
            try {
                return new BigDecimal(json.getAsString());
            } catch (NumberFormatException e) {
                // falls through to the error below
            }
        }
        throw new JsonParseException("Expected " + expected + ", found " + shortText(json));
    }

    private static String shortText(JsonElement json) {
        String text = String.valueOf(json);
        return text.length() > 40 ? text.substring(0, 40) + "..." : text;
    }
}
