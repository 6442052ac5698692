// Stand-in for the game: brigadier's Suggestion, one completion text.
package com.mojang.brigadier.suggestion;

public class Suggestion {

    private final String text;

    public Suggestion(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
