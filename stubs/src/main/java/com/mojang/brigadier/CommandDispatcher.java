// Stand-in for the command library's CommandDispatcher (command tree, parsing, execution, completion), written from its callers.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.SuggestionContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private static final char SEPARATOR = ' ';
    private final RootCommandNode<S> root;

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    /** Adds the literal to the root; a literal already there gets the new children merged into it. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        // Returns the node under that name, which is the earlier literal when one merged; the
        // library returns the freshly built node instead.
        return (LiteralCommandNode<S>) root.getChild(built.getName());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(StringReader input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    /** Runs the parsed command and returns its result, or throws why the input is not a complete command. */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader at = new StringReader(parse.getReader().getString());
        at.setCursor(parse.getReader().getCursor());
        if (at.canRead()) {
            if (parse.getExceptions().size() == 1) {
                throw parse.getExceptions().values().iterator().next();
            }
            // The error cursor is moved to the end of the unread word; the library reports it at
            // the start of the unparsed text.
            while (at.canRead() && at.peek() != SEPARATOR) {
                at.skip();
            }
            var b = CommandSyntaxException.BUILT_IN_EXCEPTIONS;
            throw (parse.getContext().getRange().isEmpty() ? b.dispatcherUnknownCommand() : b.dispatcherUnknownArgument())
                .createWithContext(at);
        }
        CommandContext<S> context = parse.getContext().build();
        if (context.getCommand() == null) {
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand().createWithContext(at);
        }
        // Runs just this one command; unlike the library, no redirect or fork is followed and no
        // result consumer is told.
        return context.getCommand().run(context);
    }

    public ParseResults<S> parse(String command, S source) {
        return parse(new StringReader(command), source);
    }

    public ParseResults<S> parse(StringReader command, S source) {
        return parseNodes(root, command, new CommandContextBuilder<>(source, root, command.getCursor()));
    }

    /**
     * Tries each usable child of the node (the literal matching the next word, else every argument),
     * keeps the attempt that got furthest and records why the others failed.
     */
    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader reader, CommandContextBuilder<S> context) {
        S source = context.getSource();
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<ParseResults<S>> potentials = new ArrayList<>();
        int cursor = reader.getCursor();
        for (CommandNode<S> child : node.getRelevantNodes(reader)) {
            if (!child.canUse(source)) {
                continue;
            }
            CommandContextBuilder<S> childContext = context.copy();
            StringReader childReader = new StringReader(reader);
            try {
                try {
                    child.parse(childReader, childContext);
                } catch (RuntimeException e) {
                    throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherParseException()
                        .createWithContext(childReader, e.getMessage());
                }
                if (childReader.canRead() && childReader.peek() != SEPARATOR) {
                    throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherExpectedArgumentSeparator()
                        .createWithContext(childReader);
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            childContext.withCommand(child.getCommand());
            // Unlike the library, redirects are never followed here: parsing always goes on into
            // the child's own children.
            if (childReader.canRead(2)) {
                childReader.skip();
                potentials.add(parseNodes(child, childReader, childContext));
            } else {
                potentials.add(new ParseResults<>(childContext, childReader, Map.of()));
            }
        }
        reader.setCursor(cursor);
        ParseResults<S> best = null;
        for (ParseResults<S> p : potentials) {
            if (best == null || score(p) > score(best)) {
                best = p;
            }
        }
        return best != null ? best : new ParseResults<>(context, reader, errors);
    }

    /** Reading the whole input counts most, then having no errors, then ending on a runnable node. */
    private static int score(ParseResults<?> p) {
        // The library ranks only by whole input read and then by no errors; the extra point for a
        // runnable node is this stub's own.
        return (p.getReader().canRead() ? 0 : 4) + (p.getExceptions().isEmpty() ? 2 : 0)
            + (p.getContext().getCommand() != null ? 1 : 0);
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        return getCompletionSuggestions(parse, parse.getReader().getTotalLength());
    }

    /** What could be typed at the cursor: suggestions from every usable child of the node before it. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse, int cursor) {
        CommandContextBuilder<S> context = parse.getContext();
        SuggestionContext<S> before = context.findSuggestionContext(cursor);
        int start = Math.min(before.startPos, cursor);
        String fullInput = parse.getReader().getString();
        String truncated = fullInput.substring(0, cursor);
        String truncatedLower = truncated.toLowerCase(java.util.Locale.ROOT);
        CommandContext<S> built = context.build();
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : before.parent.getChildren()) {
            if (!child.canUse(context.getSource())) {
                continue;
            }
            try {
                futures.add(child.listSuggestions(built, new SuggestionsBuilder(truncated, truncatedLower, start)));
            } catch (CommandSyntaxException e) {
                futures.add(Suggestions.empty());
            }
        }
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture[0])).thenApply(v -> {
            List<Suggestions> all = new ArrayList<>();
            futures.forEach(f -> all.add(f.join()));
            return Suggestions.merge(fullInput, all);
        });
    }
}
