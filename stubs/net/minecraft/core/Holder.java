// Stand-in for the game: a holder of a registered value.
package net.minecraft.core;

public interface Holder<T> {
    T value();

    /**
     * This is a record holding only the value, but the game's Reference also carries its registry
     * key.
     */
    record Reference<T>(T value) implements Holder<T> {
    }
}
