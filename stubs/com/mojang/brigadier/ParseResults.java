// Stand-in for the game: brigadier's ParseResults, the outcome of parsing one command input.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.List;

/** The input, the source, the matched nodes and arguments, and the error if the input did not parse. */
public class ParseResults<S> {

    private final String input;
    private final S source;
    private final List<CommandNode<S>> nodes;
    private final CommandContext<S> context;
    /**
     * One error only; brigadier's ParseResults holds a map of errors by node instead.
     */
    private final CommandSyntaxException error;

    public ParseResults(String input, S source, List<CommandNode<S>> nodes, CommandContext<S> context,
                        CommandSyntaxException error) {
        this.input = input;
        this.source = source;
        this.nodes = List.copyOf(nodes);
        this.context = context;
        this.error = error;
    }

    public String getInput() {
        return input;
    }

    public S getSource() {
        return source;
    }

    /** The nodes of the matched path, from the first word on (empty if nothing matched). */
    public List<CommandNode<S>> getNodes() {
        return nodes;
    }

    /** The source and argument values of the matched path. */
    public CommandContext<S> getContext() {
        return context;
    }

    /** The syntax error, or null when the whole input matched a path. */
    public CommandSyntaxException getError() {
        return error;
    }
}
