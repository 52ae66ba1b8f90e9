// Stand-in for a player at the game client: the `host key/screen/click/type/close/control` console commands.
package launcher;

import static launcher.HostCommands.argument;
import static launcher.HostCommands.literal;
import static launcher.HostCommands.name;
import static launcher.HostCommands.player;
import static launcher.HostCommands.print;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import launcher.client.ClientHost;
import net.minecraft.class_2168;
import net.minecraft.class_3222;

final class HostClient {
    private HostClient() {
    }

    static void register(LiteralArgumentBuilder<class_2168> host) {
        host.then(literal("key").then(argument("code", IntegerArgumentType.integer()).executes(c -> {
            ClientHost.key(IntegerArgumentType.getInteger(c, "code"));
            return 1;
        })));
        host.then(literal("screen").executes(c -> {
            ClientHost.describeScreen().forEach(line -> Console.print("screen", line));
            return 1;
        }));
        host.then(literal("click").then(argument("x", DoubleArgumentType.doubleArg()).then(argument("y", DoubleArgumentType.doubleArg()).executes(c -> {
            ClientHost.click(DoubleArgumentType.getDouble(c, "x"), DoubleArgumentType.getDouble(c, "y"));
            return 1;
        }))));
        host.then(literal("type").then(argument("text", StringArgumentType.greedyString()).executes(c -> {
            ClientHost.type(StringArgumentType.getString(c, "text"));
            return 1;
        })));
        host.then(literal("close").executes(c -> {
            ClientHost.close();
            return 1;
        }));
        host.then(literal("control").then(argument("name", StringArgumentType.word()).executes(c -> {
            class_3222 p = player(c, "name");
            ClientHost.control(p);
            print("the client plays as " + name(p));
            return 1;
        })));
    }
}
