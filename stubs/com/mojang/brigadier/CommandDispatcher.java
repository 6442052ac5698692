// Stand-in for the game: brigadier's CommandDispatcher, parsing, running and completing commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

/**
 * Holds the command tree. Input has no leading slash; words are separated by single spaces.
 * Parsing tries, at each node, the literal child named by the next word, then the argument
 * children in registration order, skipping children whose requirement fails; the first path
 * that consumes the whole input wins.
 */
public class CommandDispatcher<S> {

    private final CommandNode<S> root = new CommandNode<>("", null, null);

    /** Adds the literal to the root; registering the same literal again merges its children. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        CommandNode<S> node = root.getChild(built.getName());
        // This returns the node already in the tree when the literal was merged, whereas Brigadier
        // returns the newly built node.
        return node instanceof LiteralCommandNode<S> literal ? literal : built;
    }

    public ParseResults<S> parse(String input, S source) {
        Walk walk = new Walk(input, source);
        // The first full path is kept, whereas Brigadier parses every candidate and keeps the best
        // result.
        boolean matched = walk.parse(root, 0);
        CommandContext<S> context = new CommandContext<>(source, walk.arguments);
        return new ParseResults<>(input, source, matched ? walk.path : List.of(), context,
                matched ? null : walk.error);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    /** Runs the command of the last matched node. */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.getError() != null) {
            throw parse.getError();
        }
        List<CommandNode<S>> nodes = parse.getNodes();
        Command<S> command = nodes.isEmpty() ? null : nodes.get(nodes.size() - 1).getCommand();
        if (command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command", parse.getInput(),
                    parse.getInput().length());
        }
        return command.run(parse.getContext());
    }

    /** Completions for the last, possibly partial, word of the input (duplicates removed). */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        Walk walk = new Walk(parse.getInput(), parse.getSource());
        Set<String> texts = new LinkedHashSet<>();
        walk.suggest(root, 0, texts);
        List<Suggestion> list = new ArrayList<>();
        for (String text : texts) {
            list.add(new Suggestion(text));
        }
        return CompletableFuture.completedFuture(new Suggestions(list));
    }

    /** One depth-first walk over the tree for one input. */
    private final class Walk {
        final String input;
        final S source;
        final Map<String, Object> arguments = new LinkedHashMap<>();
        final List<CommandNode<S>> path = new ArrayList<>();
        CommandSyntaxException error;

        Walk(String input, S source) {
            this.input = input;
            this.source = source;
        }

        /** Keeps the error that got furthest into the input (the first one on a tie). */
        void fail(String message, int position) {
            if (error == null || position > error.getCursor()) {
                error = new CommandSyntaxException(message, input, position);
            }
        }

        /** Start of the next word after a node that consumed up to {@code cursor}. */
        int wordStart(CommandNode<S> node, int cursor) {
            return node == root ? cursor : cursor + 1;
        }

        int wordEnd(int start) {
            int end = input.indexOf(' ', start);
            return end < 0 ? input.length() : end;
        }

        /** Tries to match the rest of the input from {@code node}, which consumed up to {@code cursor}. */
        boolean parse(CommandNode<S> node, int cursor) {
            if (cursor >= input.length()) {
                return true;
            }
            int start = wordStart(node, cursor);
            int end = wordEnd(start);
            String word = input.substring(start, end);
            CommandNode<S> literal = node.getChild(word);
            if (literal instanceof LiteralCommandNode && literal.canUse(source)) {
                path.add(literal);
                if (parse(literal, end)) {
                    return true;
                }
                path.remove(path.size() - 1);
            }
            // Arguments are still tried after a matching literal fails; Brigadier tries only the
            // literal when one matches the word.
            boolean triedArgument = false;
            for (CommandNode<S> child : node.getChildren()) {
                if (!(child instanceof ArgumentCommandNode<S, ?> argument) || !child.canUse(source)) {
                    continue;
                }
                triedArgument = true;
                Integer after = parseArgument(argument, start);
                if (after == null) {
                    continue;
                }
                path.add(child);
                if (parse(child, after)) {
                    return true;
                }
                path.remove(path.size() - 1);
                arguments.remove(child.getName());
            }
            if (!triedArgument) {
                fail(word.isEmpty() ? "Unexpected space"
                        : node == root ? "Unknown command '" + word + "'"
                        : "Unknown or unexpected argument '" + word + "'", start);
            }
            return false;
        }

        /** Parses the argument at {@code start} and stores its value; returns where it ended, or null on error. */
        Integer parseArgument(ArgumentCommandNode<S, ?> argument, int start) {
            StringReader reader = new StringReader(input);
            reader.setCursor(start);
            Object value;
            try {
                value = argument.getType().parse(reader);
            } catch (CommandSyntaxException e) {
                fail(e.getRawMessage(), start);
                return null;
            }
            if (reader.canRead() && reader.peek() != ' ') {
                fail("Expected whitespace to end one argument, but found trailing data", reader.getCursor());
                return null;
            }
            arguments.put(argument.getName(), value);
            return reader.getCursor();
        }

        /**
         * Walks every path that consumes whole words followed by a space; where no child can go
         * further, suggests the node's children for the rest of the input.
         */
        void suggest(CommandNode<S> node, int cursor, Set<String> out) {
            if (node != root && cursor >= input.length()) {
                return;
            }
            int start = wordStart(node, cursor);
            int end = wordEnd(start);
            boolean deeper = false;
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) {
                    continue;
                }
                Integer after = null;
                if (child instanceof LiteralCommandNode) {
                    after = child.getName().equals(input.substring(start, end)) ? end : null;
                } else if (child instanceof ArgumentCommandNode<S, ?> argument) {
                    after = parseArgument(argument, start);
                }
                if (after != null && after < input.length()) {
                    deeper = true;
                    suggest(child, after, out);
                }
                if (child instanceof ArgumentCommandNode) {
                    arguments.remove(child.getName());
                }
            }
            if (!deeper) {
                suggestChildren(node, start, out);
            }
        }

        void suggestChildren(CommandNode<S> node, int start, Set<String> out) {
            String remaining = input.substring(start).toLowerCase(Locale.ROOT);
            for (CommandNode<S> child : node.getChildren()) {
                if (child instanceof LiteralCommandNode && child.canUse(source)
                        && child.getName().toLowerCase(Locale.ROOT).startsWith(remaining)) {
                    out.add(child.getName());
                }
            }
            for (CommandNode<S> child : node.getChildren()) {
                // Arguments without custom suggestions offer nothing in this stub, while Brigadier
                // falls back to the argument type's own suggestions.
                if (!(child instanceof ArgumentCommandNode<S, ?> argument) || !child.canUse(source)
                        || argument.getCustomSuggestions() == null) {
                    continue;
                }
                CommandContext<S> context = new CommandContext<>(source, arguments);
                try {
                    Suggestions suggestions = argument.getCustomSuggestions()
                            .getSuggestions(context, new SuggestionsBuilder(input, start)).join();
                    for (Suggestion suggestion : suggestions.getList()) {
                        out.add(suggestion.getText());
                    }
                } catch (CommandSyntaxException e) {
                    // a provider that fails offers nothing
                }
            }
        }
    }
}
