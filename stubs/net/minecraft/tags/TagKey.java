// Stand-in for the game: a tag; the stand-in fills its members when the vanilla entries are made.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Set;

public final class TagKey<T> {
    private final Set<T> members = new HashSet<>();

    TagKey() {
    }

    public boolean contains(T value) {
        return members.contains(value);
    }

    public void bind(T value) {
        members.add(value);
    }
}
