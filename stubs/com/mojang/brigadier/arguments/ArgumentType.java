// Stand-in for the game: brigadier's ArgumentType, the parser of one command argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Unlike brigadier, this has no listSuggestions or getExamples defaults.
 */
@FunctionalInterface
public interface ArgumentType<T> {
    /** Reads the argument from the reader's cursor, leaving the cursor after what it read. */
    T parse(StringReader reader) throws CommandSyntaxException;
}
