// Stand-in for the game's EntityArgument (the command argument that reads a player selector), written from the mod's calls.
package net.minecraft;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.server.MinecraftServer;

public class class_2186 implements ArgumentType<class_2300> {
    private static final SimpleCommandExceptionType BAD_SELECTOR =
            new SimpleCommandExceptionType(new LiteralMessage("Unknown selector type, expected @a, @p or @s"));
    private static final SimpleCommandExceptionType EXPECTED =
            new SimpleCommandExceptionType(new LiteralMessage("Expected a player name or selector"));

    /** players(): any number of players. */
    public static class_2186 method_9308() {
        return new class_2186();
    }

    @Override
    public class_2300 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            char kind = reader.canRead() ? reader.read() : ' ';
            // Only @a, @p and @s are read, and nothing may follow them but a space; the game's
            // selector parser also takes @e and @r and bracketed options such as @a[distance=..5],
            // which this stub rejects as an unknown selector.
            if ("aps".indexOf(kind) < 0 || (reader.canRead() && reader.peek() != ' ')) {
                reader.setCursor(start);
                throw BAD_SELECTOR.createWithContext(reader);
            }
            return new class_2300("@" + kind);
        }
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        if (reader.getCursor() == start) throw EXPECTED.createWithContext(reader);
        return new class_2300(reader.getString().substring(start, reader.getCursor()));
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        List<String> options = new ArrayList<>(List.of("@a", "@p", "@s"));
        MinecraftServer server = MinecraftServer.current();
        if (server != null) server.method_3760().method_14571().forEach(p -> options.add(p.method_7334().getName()));
        String typed = builder.getRemainingLowerCase();
        for (String option : options) {
            if (option.toLowerCase().startsWith(typed)) builder.suggest(option);
        }
        return builder.buildFuture();
    }
}
