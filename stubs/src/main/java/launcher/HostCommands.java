// Stand-in for what the game itself would do through play: the launcher's `host` console commands (root and helpers).
package launcher;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestion;
import java.util.stream.Collectors;
import net.minecraft.class_2168;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Registers the root {@code host} with every group of actions (each a small class with
 * {@code register(LiteralArgumentBuilder<class_2168> host)}); this class holds the server actions
 * {@code stop}, {@code save}, {@code suggest} and the helpers the groups share.
 */
public final class HostCommands {
    /** Set by {@code host stop}; the console loop then ends. */
    static boolean stopping;

    private HostCommands() {
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        LiteralArgumentBuilder<class_2168> host = literal("host").requires(s -> s.method_9259(4));
        host.then(literal("stop").executes(c -> {
            stopping = true;
            return 1;
        }));
        host.then(literal("save").executes(c -> {
            server().save();
            print("saved");
            return 1;
        }));
        host.then(literal("suggest").then(argument("partial", StringArgumentType.greedyString()).executes(c -> {
            String partial = StringArgumentType.getString(c, "partial");
            var parse = dispatcher.parse(partial, c.getSource());
            String list = dispatcher.getCompletionSuggestions(parse).join().getList().stream()
                .map(Suggestion::getText).collect(Collectors.joining(", "));
            Console.print("suggest", list.isEmpty() ? "(none)" : list);
            return 1;
        })));
        HostPlayers.register(host, dispatcher);
        HostClient.register(host);
        HostPackets.register(host);
        HostEvents.register(host);
        HostWorld.register(host);
        HostMixins.register(host);
        dispatcher.register(host);
    }

    /** Dispatches one command line as {@code source}; the caller prints a CommandSyntaxException. */
    static void execute(CommandDispatcher<class_2168> dispatcher, String line, class_2168 source) throws CommandSyntaxException {
        dispatcher.execute(line, source);
    }

    static LiteralArgumentBuilder<class_2168> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    static <T> RequiredArgumentBuilder<class_2168, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    static MinecraftServer server() {
        return MinecraftServer.current();
    }

    /** The online player named by the word argument {@code name} of the command. */
    static class_3222 player(CommandContext<class_2168> c, String arg) throws CommandSyntaxException {
        String name = StringArgumentType.getString(c, arg);
        class_3222 player = server().method_3760().method_14566(name);
        if (player == null) {
            throw fail("No player named " + name + " is online");
        }
        return player;
    }

    static String name(class_3222 player) {
        return player.method_7334().getName();
    }

    static CommandSyntaxException fail(String message) {
        return new SimpleCommandExceptionType(new LiteralMessage(message)).create();
    }

    /** Prints one line as {@code [host] text}. */
    static void print(String text) {
        Console.print("host", text);
    }
}
