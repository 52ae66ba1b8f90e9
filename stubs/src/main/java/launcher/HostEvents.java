// Stand-in for what play does to the world: the `host tick/damage/pet/claim/setblock/walk/evolve/registry` console commands.
package launcher;

import static launcher.HostCommands.argument;
import static launcher.HostCommands.fail;
import static launcher.HostCommands.literal;
import static launcher.HostCommands.name;
import static launcher.HostCommands.player;
import static launcher.HostCommands.print;
import static launcher.HostCommands.server;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import dev.architectury.registry.registries.DeferredRegister;
import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftblibrary.math.ChunkDimPos;
import io.github.manasmods.manascore.race.api.RaceAPI;
import io.github.manasmods.tensura.race.TensuraRace;
import io.github.manasmods.tensura.race.TensuraRaces;
import java.util.Map;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1321;
import net.minecraft.class_1792;
import net.minecraft.class_2168;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

final class HostEvents {
    private HostEvents() {
    }

    static void register(LiteralArgumentBuilder<class_2168> host) {
        host.then(literal("tick").then(argument("n", IntegerArgumentType.integer(1)).executes(c -> {
            int n = IntegerArgumentType.getInteger(c, "n");
            for (int i = 0; i < n; i++) {
                // Each tick runs straight after the last in this loop, unlike a Minecraft server,
                // which spaces its ticks about 50 ms apart.
                server().tick();
            }
            print("ticked " + n + ", game time " + server().method_30002().method_8510());
            return 1;
        })));
        var amount = argument("amount", DoubleArgumentType.doubleArg(0)).executes(c -> damage(c, null));
        amount.then(literal("by").then(argument("attacker", StringArgumentType.word())
            .executes(c -> damage(c, living(StringArgumentType.getString(c, "attacker"))))));
        host.then(literal("damage").then(argument("name", StringArgumentType.word()).then(amount)));
        host.then(literal("pet").then(argument("owner", StringArgumentType.word()).executes(c -> {
            class_3222 owner = player(c, "owner");
            class_1321 pet = new class_1321(new class_1299<>("minecraft:wolf"), owner.method_51469());
            pet.setOwnerUUID(owner.method_5667());
            pet.setCustomName(name(owner) + "_pet");
            pet.setPos(owner.method_23317(), owner.method_23318(), owner.method_23321());
            owner.method_51469().addEntity(pet);
            print(name(owner) + "_pet is tamed by " + name(owner));
            return 1;
        })));
        host.then(literal("claim").then(argument("name", StringArgumentType.word()).executes(c -> {
            class_3222 p = player(c, "name");
            ChunkDimPos pos = new ChunkDimPos(p.method_37908().method_27983(), p.method_31477() >> 4, p.method_31479() >> 4);
            FTBChunksAPI.api().getManager().claim(pos, p.method_5667());
            print(name(p) + " claimed chunk " + pos.x() + " " + pos.z() + " in " + pos.dimension().method_29177());
            return 1;
        })));
        host.then(literal("setblock").then(argument("x", IntegerArgumentType.integer()).then(argument("y", IntegerArgumentType.integer())
            .then(argument("z", IntegerArgumentType.integer()).then(argument("block", StringArgumentType.greedyString()).executes(c -> {
                String id = StringArgumentType.getString(c, "block").strip();
                Object block = DeferredRegister.lookup(class_7924.field_41254, class_2960.method_60654(id));
                if (!(block instanceof class_2248 b)) {
                    throw fail("Unknown block " + id);
                }
                class_2338 pos = pos(c);
                class_3218 level = server().method_30002();
                level.setBlock(pos, b.defaultBlockState());
                class_2586 be = level.getBlockEntity(pos);
                print("placed " + id + " at " + at(pos) + (be == null ? "" : " with block entity " + idOf(class_7924.field_41255, be.getType())));
                return 1;
            }))))));
        host.then(literal("walk").then(argument("name", StringArgumentType.word()).then(argument("x", IntegerArgumentType.integer())
            .then(argument("y", IntegerArgumentType.integer()).then(argument("z", IntegerArgumentType.integer()).executes(c -> {
                class_3222 p = player(c, "name");
                class_2338 pos = pos(c);
                class_2680 state = p.method_51469().getBlockState(pos);
                String what = state == null ? "air" : idOf(class_7924.field_41254, state.getBlock());
                if (state != null && !state.collisionShape(p.method_51469(), pos, class_3726.of(p)).method_1110()) {
                    print(name(p) + " is stopped by " + what + " at " + at(pos));
                    return 0;
                }
                // Only the target block's collision shape is checked before the player is moved to
                // its centre, unlike walking in Minecraft, where movement collides with every
                // block along the way.
                p.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
                print(name(p) + " walked into " + what + " at " + at(pos));
                return 1;
            }))))));
        // A race reached by evolution, set through ManasCore without the reincarnation menu.
        host.then(literal("evolve").then(argument("name", StringArgumentType.word()).then(argument("race", StringArgumentType.word()).executes(c -> {
            class_3222 p = player(c, "name");
            String id = StringArgumentType.getString(c, "race");
            TensuraRace race = TensuraRaces.byId(id);
            if (race == null) {
                throw fail("Unknown race " + id);
            }
            RaceAPI.getRaceFrom(p).setRace(race, true, false);
            print(name(p) + " evolved into " + id);
            return 1;
        }))));
        host.then(literal("registry").executes(c -> {
            DeferredRegister.entries(class_7924.field_41254).keySet().forEach(id -> print("block " + id));
            DeferredRegister.entries(class_7924.field_41197).forEach((id, item) -> {
                var tab = ((class_1792) item).getTab();
                print("item " + id + (tab == null ? "" : " in tab " + tab.get().getDisplayName().getString()));
            });
            DeferredRegister.entries(class_7924.field_41255).forEach((id, type) -> {
                StringBuilder blocks = new StringBuilder();
                DeferredRegister.entries(class_7924.field_41254).forEach((blockId, block) -> {
                    if (((class_2591<?>) type).isValid(((class_2248) block).defaultBlockState())) {
                        blocks.append(' ').append(blockId);
                    }
                });
                print("block_entity_type " + id + " for" + blocks);
            });
            return 1;
        }));
    }

    /** Hurts the named living entity, printing its health or its death (a dead player respawns). */
    private static int damage(CommandContext<class_2168> c, class_1297 attacker) throws CommandSyntaxException {
        class_1309 victim = living(StringArgumentType.getString(c, "name"));
        victim.hurt((float) DoubleArgumentType.getDouble(c, "amount"), attacker);
        String who = victim.method_5477().getString();
        if (!victim.isDeadOrDying()) {
            print(who + " has " + victim.method_6032() + "/" + victim.method_6063() + " health");
            return 1;
        }
        print(who + " died" + (attacker == null ? "" : ", killed by " + attacker.method_5477().getString()));
        if (victim instanceof class_3222) {
            // The player respawns at once here, unlike Minecraft, where a dead player stays dead
            // until the client asks to respawn.
            victim.respawn();
            print(who + " respawned");
        }
        return 1;
    }

    /** An online player, or a live pet (or other entity) with that name in any level. */
    private static class_1309 living(String name) throws CommandSyntaxException {
        class_3222 p = server().getPlayer(name);
        if (p != null) {
            return p;
        }
        for (class_3218 level : server().method_3738()) {
            for (class_1297 e : level.getEntities()) {
                if (e instanceof class_1309 l && e.method_5477().getString().equals(name)) {
                    return l;
                }
            }
        }
        throw fail("No living entity named " + name);
    }

    private static class_2338 pos(CommandContext<class_2168> c) {
        return new class_2338(IntegerArgumentType.getInteger(c, "x"), IntegerArgumentType.getInteger(c, "y"), IntegerArgumentType.getInteger(c, "z"));
    }

    private static String at(class_2338 pos) {
        return pos.getX() + " " + pos.getY() + " " + pos.getZ();
    }

    /** The registered id of an object, or its toString if it is not registered. */
    private static String idOf(class_5321<?> registry, Object value) {
        for (Map.Entry<String, Object> e : DeferredRegister.entries(registry).entrySet()) {
            if (e.getValue() == value) {
                return e.getKey();
            }
        }
        return String.valueOf(value);
    }
}
