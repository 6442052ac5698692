// Stand-in for the game: a block state property with its allowed values; the first is the default.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public final class Property<T> {
    private final String name;
    private final List<T> values;

    public Property(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public List<T> getPossibleValues() {
        return values;
    }

    /** The value written as text ("3", "true", "north"), or null. */
    public T parse(String text) {
        for (T value : values) {
            if (value.toString().equalsIgnoreCase(text)) {
                return value;
            }
        }
        return null;
    }
}
