// Stand-in for players joining, leaving and acting in play: the `host join/leave/op/creative/as/tp` console commands.
package launcher;

import static launcher.HostCommands.argument;
import static launcher.HostCommands.literal;
import static launcher.HostCommands.name;
import static launcher.HostCommands.player;
import static launcher.HostCommands.print;
import static launcher.HostCommands.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.class_2168;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

final class HostPlayers {
    private HostPlayers() {
    }

    static void register(LiteralArgumentBuilder<class_2168> host, CommandDispatcher<class_2168> dispatcher) {
        host.then(literal("join").then(argument("name", StringArgumentType.word()).executes(c -> {
            class_3222 p = server().joinPlayer(StringArgumentType.getString(c, "name"));
            print(name(p) + " joined (" + p.method_5667() + ")");
            return 1;
        })));
        host.then(literal("leave").then(argument("name", StringArgumentType.word()).executes(c -> {
            class_3222 p = player(c, "name");
            server().leavePlayer(name(p));
            print(name(p) + " left");
            return 1;
        })));
        host.then(literal("op").then(argument("name", StringArgumentType.word()).executes(c -> {
            String name = StringArgumentType.getString(c, "name");
            server().setOp(name, true);
            print(name + " is an operator");
            return 1;
        })));
        host.then(literal("creative").then(argument("name", StringArgumentType.word())
            .then(argument("mode", StringArgumentType.word()).executes(c -> {
                class_3222 p = player(c, "name");
                String mode = StringArgumentType.getString(c, "mode");
                if (!mode.equals("on") && !mode.equals("off")) {
                    throw HostCommands.fail("Use on or off");
                }
                p.setCreative(mode.equals("on"));
                print(name(p) + " is " + (mode.equals("on") ? "" : "not ") + "in creative mode");
                return 1;
            }))));
        host.then(literal("as").then(argument("name", StringArgumentType.word())
            .then(argument("command", StringArgumentType.greedyString()).executes(c -> {
                class_3222 p = player(c, "name");
                try {
                    HostCommands.execute(dispatcher, StringArgumentType.getString(c, "command"), p.method_5671());
                } catch (CommandSyntaxException e) {
                    Console.print(name(p), e.getMessage());
                }
                return 1;
            }))));
        var z = argument("z", DoubleArgumentType.doubleArg()).executes(c -> teleport(c, "minecraft:overworld"));
        z.then(argument("dimension", StringArgumentType.greedyString())
            .executes(c -> teleport(c, StringArgumentType.getString(c, "dimension"))));
        host.then(literal("tp").then(argument("name", StringArgumentType.word())
            .then(argument("x", DoubleArgumentType.doubleArg()).then(argument("y", DoubleArgumentType.doubleArg()).then(z)))));
    }

    private static int teleport(CommandContext<class_2168> c, String dimension) throws CommandSyntaxException {
        class_3222 p = player(c, "name");
        class_3218 level = server().levelByName(dimension.strip());
        if (level == null) {
            throw HostCommands.fail("Unknown dimension " + dimension);
        }
        double x = DoubleArgumentType.getDouble(c, "x"), y = DoubleArgumentType.getDouble(c, "y"), z = DoubleArgumentType.getDouble(c, "z");
        // Every teleport here sets yaw and pitch to 0. The game's own /tp given only coordinates
        // keeps the player's facing.
        p.method_14251(level, x, y, z, 0f, 0f);
        print(name(p) + " is at " + x + " " + y + " " + z + " in " + level.method_27983().method_29177());
        return 1;
    }
}
