/*
 * Command argument type that reads a Faction from typed text, handing parsing to a base class
 * built from Faction.CODEC and all Faction values. Commands register it through faction() and
 * later fetch the parsed value with getFaction under the same argument name.
 */
package io.github.fentato.manas_ascendance.command.argument;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import io.github.fentato.manas_ascendance.util.Faction;

import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import net.minecraft.class_2168;
import net.minecraft.class_2172;
import net.minecraft.class_7485;

import org.jetbrains.annotations.NotNull;

public class FactionArgument extends class_7485<Faction> {
    private FactionArgument() {
        // All constants become parse candidates, and the codec decides which one the typed text
        // maps to.
        super(Faction.CODEC, Faction::values);
    }

    public static FactionArgument faction() {
        return new FactionArgument();
    }

    /**
     * The name must match the registered argument name, or Brigadier throws instead of returning a
     * value.
     */
    public static Faction getFaction(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, Faction.class);
    }

    /**
     * Suggestions come from getCommandSuggestions() rather than values(), each serialized name
     * passed through method_49545, so the suggested list and the parsed set have different
     * sources.
     */
    public @NotNull <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> commandContext, SuggestionsBuilder suggestionsBuilder) {
        return class_2172.method_9265(Faction.getCommandSuggestions().stream().map(Faction::method_15434).map(this::method_49545).collect(Collectors.toList()), suggestionsBuilder);
    }

    public Object parse(StringReader stringReader) throws CommandSyntaxException {
        // Parsing is left entirely to the base class, so accepted input follows the codec and not
        // the suggestion list.
        return super.method_44091(stringReader);
    }
}
