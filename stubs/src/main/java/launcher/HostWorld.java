// Stand-in for what play changes in a player's Tensura state: the `host existence` and `host attribute` console commands.
package launcher;

import static launcher.HostCommands.argument;
import static launcher.HostCommands.fail;
import static launcher.HostCommands.literal;
import static launcher.HostCommands.name;
import static launcher.HostCommands.player;
import static launcher.HostCommands.print;
import static launcher.HostCommands.server;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import io.github.manasmods.tensura.TensuraHost;
import io.github.manasmods.tensura.event.TensuraEntityEvents;
import net.minecraft.class_1320;
import net.minecraft.class_1324;
import net.minecraft.class_2168;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.class_6880;

final class HostWorld {
    private HostWorld() {
    }

    static void register(LiteralArgumentBuilder<class_2168> host) {
        host.then(literal("existence").then(argument("name", StringArgumentType.word()).then(argument("field", StringArgumentType.word())
            .then(argument("value", StringArgumentType.word()).executes(c -> {
                String name = StringArgumentType.getString(c, "name");
                String field = StringArgumentType.getString(c, "field");
                String value = StringArgumentType.getString(c, "value");
                class_3222 online = server().getPlayer(name);
                try {
                    if (online != null) {
                        TensuraHost.setExistence(online, field, value);
                        print(name(online) + " " + field + " = " + value);
                        return 1;
                    }
                    GameProfile profile = server().method_3793().method_14515(name)
                        .orElseThrow(() -> fail("No player named " + name + " is known"));
                    class_2487 tag = server().readPlayerFile(profile.getId());
                    if (tag == null) {
                        tag = new class_2487();
                    }
                    TensuraHost.setExistenceInFile(tag, field, value);
                    server().writePlayerFile(profile.getId(), tag);
                    print(profile.getName() + " " + field + " = " + value + " (player file)");
                } catch (IllegalArgumentException e) {
                    throw fail(e.getMessage());
                }
                return 1;
            })))));
        // "ID VALUE" in one greedy argument: attribute ids hold a ':' that a single word cannot.
        host.then(literal("attribute").then(argument("name", StringArgumentType.word())
            .then(argument("idValue", StringArgumentType.greedyString()).executes(c -> {
                class_3222 p = player(c, "name");
                String[] idValue = StringArgumentType.getString(c, "idValue").strip().split("\\s+");
                class_6880<class_1320> attribute = idValue.length == 2 ? class_1320.byId(idValue[0]) : null;
                if (attribute == null) {
                    throw fail("Expected a known attribute id and a value, got " + String.join(" ", idValue));
                }
                double value;
                try {
                    value = Double.parseDouble(idValue[1]);
                } catch (NumberFormatException e) {
                    throw fail("Not a number: " + idValue[1]);
                }
                class_1324 instance = p.getAttribute(attribute);
                double old = instance.getBaseValue();
                instance.setBaseValue(value);
                print(name(p) + " " + idValue[0] + " " + old + " -> " + value);
                TensuraEntityEvents.ATTRIBUTE_BASE_CHANGE_EVENT.invoker().onChange(p, instance, old, value);
                return 1;
            }))));
    }
}
