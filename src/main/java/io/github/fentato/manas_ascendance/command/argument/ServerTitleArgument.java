/*
 * Command argument type that reads a ServerTitle from typed text, passing ServerTitle.CODEC and
 * all ServerTitle values to the base class. Commands register it through serverTitle() and read
 * the result back with getServerTitle under the same argument name.
 */
package io.github.fentato.manas_ascendance.command.argument;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import io.github.fentato.manas_ascendance.util.ServerTitle;

import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import net.minecraft.class_2168;
import net.minecraft.class_2172;
import net.minecraft.class_7485;

import org.jetbrains.annotations.NotNull;

public class ServerTitleArgument extends class_7485<ServerTitle> {
    private ServerTitleArgument() {
        // Every constant is a parse candidate, and the codec maps the typed text to one of them.
        super(ServerTitle.CODEC, ServerTitle::values);
    }

    public static ServerTitleArgument serverTitle() {
        return new ServerTitleArgument();
    }

    /**
     * The name must be the one the argument was registered under, and the stored value must be a
     * ServerTitle, or Brigadier throws.
     */
    public static ServerTitle getServerTitle(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, ServerTitle.class);
    }

    /**
     * Suggests from getCommandSuggestions() instead of values(), passing each name through
     * method_49545, so suggestions need not match every parseable title.
     */
    public @NotNull <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> commandContext, SuggestionsBuilder suggestionsBuilder) {
        return class_2172.method_9265(ServerTitle.getCommandSuggestions().stream().map(ServerTitle::method_15434).map(this::method_49545).collect(Collectors.toList()), suggestionsBuilder);
    }

    public Object parse(StringReader stringReader) throws CommandSyntaxException {
        // The base class does all parsing, so the set of accepted titles comes from the codec, not
        // from the suggestions.
        return super.method_44091(stringReader);
    }

}
