// Stand-in for the game: a tag; the stand-in fills its members when the vanilla entries are made.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.Identifier;

public final class TagKey<T> {
    private final Identifier location;
    private final Set<T> members = new HashSet<>();

    TagKey(String location) {
        this.location = Identifier.parse(location);
    }

    public boolean contains(T value) {
        return members.contains(value);
    }

    public void bind(T value) {
        members.add(value);
    }

    @Override
    public String toString() {
        return "#" + location;
    }
}
