/*
 * Command argument type for Influence values, built on the same base class as the faction and
 * title arguments but with a codec made inline. Typed text is matched case-insensitively against
 * each constant's method_15434 string, and suggestions list every constant's string.
 */
package io.github.fentato.manas_ascendance.command.argument;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.serialization.Codec;

import io.github.fentato.manas_ascendance.util.Influence;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import net.minecraft.class_2168;
import net.minecraft.class_2172;
import net.minecraft.class_7485;

import org.jetbrains.annotations.NotNull;

public class InfluenceArgument extends class_7485<Influence> {
    private InfluenceArgument() {
        // Decoding picks the first constant whose method_15434 string equals the input ignoring
        // case, so different casings of one name give the same constant. No match throws
        // IllegalArgumentException, and encoding goes back through method_15434.
        super(Codec.STRING.xmap((s) -> Arrays.stream(Influence.values())
                .filter((t) -> t.method_15434().equalsIgnoreCase(s))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Invalid influence: " + s)), Influence::method_15434), Influence::values);
    }

    public static InfluenceArgument influence() {
        return new InfluenceArgument();
    }

    public static Influence getInfluence(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, Influence.class);
    }

    public @NotNull <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        // Unlike the faction and title arguments, this suggests the plain strings of all values,
        // with no method_49545 step.
        return class_2172.method_9265(Arrays.stream(Influence.values()).map(Influence::method_15434).collect(Collectors.toList()), builder);
    }

    public Object parse(StringReader stringReader) throws CommandSyntaxException {
        return super.method_44091(stringReader);
    }
}
