// Stand-in for the command library's CommandContextBuilder (a context being filled in while parsing), written from its callers.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandContextBuilder<S> {
    private final CommandNode<S> rootNode;
    private final Map<String, ParsedArgument<S, ?>> arguments = new LinkedHashMap<>();
    private final List<ParsedCommandNode<S>> nodes = new ArrayList<>();
    private S source;
    private Command<S> command;
    private StringRange range;

    public CommandContextBuilder(S source, CommandNode<S> rootNode, int start) {
        this.source = source;
        this.rootNode = rootNode;
        this.range = StringRange.at(start);
    }

    public S getSource() {
        return source;
    }

    public CommandContextBuilder<S> withArgument(String name, ParsedArgument<S, ?> argument) {
        arguments.put(name, argument);
        return this;
    }

    public Map<String, ParsedArgument<S, ?>> getArguments() {
        return arguments;
    }

    public CommandContextBuilder<S> withCommand(Command<S> command) {
        this.command = command;
        return this;
    }

    public Command<S> getCommand() {
        return command;
    }

    public CommandContextBuilder<S> withNode(CommandNode<S> node, StringRange nodeRange) {
        nodes.add(new ParsedCommandNode<>(node, nodeRange));
        range = StringRange.encompassing(range, nodeRange);
        return this;
    }

    public StringRange getRange() {
        return range;
    }

    public CommandContextBuilder<S> copy() {
        CommandContextBuilder<S> copy = new CommandContextBuilder<>(source, rootNode, range.getStart());
        copy.arguments.putAll(arguments);
        copy.nodes.addAll(nodes);
        copy.command = command;
        copy.range = range;
        return copy;
    }

    /**
     * Brigadier's build also takes the input and carries the root, parsed nodes and child; this
     * stub keeps source, arguments, command and range only.
     */
    public CommandContext<S> build() {
        return new CommandContext<>(source, Map.copyOf(arguments), command, range);
    }

    /** The node whose children should complete the text at the cursor, and where that text starts. */
    public SuggestionContext<S> findSuggestionContext(int cursor) {
        // Brigadier throws IllegalStateException for a cursor before the context's start; this
        // stub instead returns the root.
        CommandNode<S> prev = rootNode;
        for (ParsedCommandNode<S> node : nodes) {
            if (node.getRange().getEnd() >= cursor) {
                return new SuggestionContext<>(prev, node.getRange().getStart());
            }
            prev = node.getNode();
        }
        int start = nodes.isEmpty() ? range.getStart() : range.getEnd() + 1;
        return new SuggestionContext<>(prev, start);
    }
}
