// Stand-in for the game: a chat text.
package net.minecraft.network.chat;

public interface Component {
    /** The plain text, translated, with the section-sign codes written into it. */
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, false);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(key, true);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
