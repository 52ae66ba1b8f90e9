// Stand-in for play that reaches the mod's mixin targets: the `host race/reverser/scroll/trade` console commands.
package launcher;

import static launcher.HostCommands.argument;
import static launcher.HostCommands.literal;
import static launcher.HostCommands.name;
import static launcher.HostCommands.player;
import static launcher.HostCommands.print;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import io.github.manasmods.tensura.TensuraHost;
import io.github.manasmods.tensura.entity.human.DwarfEntity;
import io.github.manasmods.tensura.storage.TensuraStorages;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1914;
import net.minecraft.class_2168;
import net.minecraft.class_3222;
import net.minecraft.class_3988;

final class HostMixins {
    /** The base prices of every merchant's offers (a cost above and one below the 10 % rounding). */
    private static final int[] PRICES = {20, 5};

    private HostMixins() {
    }

    static void register(LiteralArgumentBuilder<class_2168> host) {
        host.then(literal("race").then(argument("name", StringArgumentType.word())
            .then(argument("race", StringArgumentType.greedyString()).executes(c -> {
                class_3222 p = player(c, "name");
                String race = StringArgumentType.getString(c, "race").strip();
                if (!TensuraHost.chooseRace(p, race)) {
                    throw HostCommands.fail("Unknown race " + race);
                }
                print(name(p) + " chose the race " + race + " in the reincarnation menu");
                return 1;
            }))));
        host.then(literal("reverser").then(argument("name", StringArgumentType.word())
            .then(argument("use", StringArgumentType.word()).executes(c -> {
                class_3222 p = player(c, "name");
                String use = StringArgumentType.getString(c, "use");
                if (!use.equals("chaos") && !use.equals("reset")) {
                    throw HostCommands.fail("Use chaos or reset");
                }
                TensuraHost.reverser(p, use.equals("chaos"));
                print(name(p) + " used Reverser (" + use + "): alignment " + TensuraStorages.getExistenceFrom(p).getAlignment());
                return 1;
            }))));
        host.then(literal("scroll").then(argument("name", StringArgumentType.word())
            .then(argument("kind", StringArgumentType.word()).executes(c -> {
                class_3222 p = player(c, "name");
                String kind = StringArgumentType.getString(c, "kind");
                if (!kind.equals("full") && !kind.equals("partial")) {
                    throw HostCommands.fail("Use full or partial");
                }
                TensuraHost.useResetScroll(p, kind.equals("full"));
                print(name(p) + " used a " + kind + " reset scroll");
                return 1;
            }))));
        host.then(literal("trade").then(argument("name", StringArgumentType.word())
            .then(argument("merchant", StringArgumentType.word()).executes(c -> {
                class_3222 p = player(c, "name");
                String kind = StringArgumentType.getString(c, "merchant");
                class_3988 merchant = switch (kind) {
                    case "villager" -> new class_1646(class_1299.VILLAGER, p.method_37908());
                    case "dwarf", "merchant" -> TensuraHost.dwarf(p.method_37908(), kind.equals("merchant"));
                    default -> throw HostCommands.fail("Use villager, dwarf or merchant");
                };
                // Every merchant gets the same two offers from PRICES, unlike a Minecraft
                // villager, whose offers come from its profession's trade lists.
                for (int price : PRICES) {
                    merchant.method_8264().add(new class_1914(new class_1799(new class_1792(new class_1792.class_1793()), price),
                        new class_1799(new class_1792(new class_1792.class_1793()))));
                }
                List<Integer> before = new ArrayList<>();
                merchant.method_8264().forEach(o -> before.add(o.getPrice()));
                if (merchant instanceof class_1646 villager) {
                    villager.method_19192(p);
                } else {
                    ((DwarfEntity) merchant).updateSpecialPrices(p);
                }
                for (int i = 0; i < before.size(); i++) {
                    print(kind + " offer " + (i + 1) + " for " + name(p) + ": " + before.get(i) + " -> " + merchant.method_8264().get(i).getPrice());
                }
                return 1;
            }))));
    }
}
