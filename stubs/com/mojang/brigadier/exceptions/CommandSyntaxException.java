// Stand-in for the game: brigadier's CommandSyntaxException, a parse or command error with a message.
package com.mojang.brigadier.exceptions;

/** A syntax error; when the input and position are known, getMessage() shows where it happened. */
public class CommandSyntaxException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String rawMessage;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    /** An error at {@code cursor} in {@code input}. */
    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.rawMessage = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The message without the input context. */
    public String getRawMessage() {
        return rawMessage;
    }

    /** The position in the input, or -1 when unknown. */
    public int getCursor() {
        return cursor;
    }

    @Override
    public String getMessage() {
        if (input == null || cursor < 0) {
            return rawMessage;
        }
        int at = Math.min(cursor, input.length());
        // This shows up to 30 characters before the cursor; brigadier shows 10.
        String before = at > 30 ? "..." + input.substring(at - 30, at) : input.substring(0, at);
        return rawMessage + " at position " + at + ": " + before + "<--[HERE]";
    }
}
