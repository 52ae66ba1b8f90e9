// Stand-in for the game's MinecraftServer (levels, players, profile cache, commands, player files), written from the mod's calls.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;
import io.github.manasmods.manascore.impl.ManasCoreHost;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3312;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_5321;

public class MinecraftServer {
    private static MinecraftServer current;
    private final Path gameDir;
    private final Map<class_5321<class_1937>, class_3218> levels = new LinkedHashMap<>();
    private final class_3324 playerList = new class_3324();
    private final class_3312 profileCache;
    private final class_2170 commands = new class_2170();
    private final Set<String> ops = new HashSet<>();
    private final class_2168 console;

    public MinecraftServer(Path gameDir, boolean dedicated) {
        this.gameDir = gameDir;
        for (class_5321<class_1937> key : java.util.List.of(class_1937.field_25179, class_1937.field_25180, class_1937.field_25181)) {
            levels.put(key, new class_3218(this, key));
        }
        this.profileCache = new class_3312(gameDir.resolve("usercache.json"));
        this.console = new class_2168(this, method_30002(), null, "console", 4, false, 0, 0, 0);
        current = this;
    }

    /** The running server of this launch. */
    public static MinecraftServer current() {
        return current;
    }

    public Path getGameDir() {
        return gameDir;
    }

    /** overworld */
    public class_3218 method_30002() {
        return levels.get(class_1937.field_25179);
    }

    /** getLevel by dimension key, or null. */
    public class_3218 method_3847(class_5321<class_1937> key) {
        for (class_3218 level : levels.values()) {
            if (level.method_27983().method_29177().toString().equals(key.method_29177().toString())) return level;
        }
        return null;
    }

    /** getAllLevels */
    public Iterable<class_3218> method_3738() {
        return levels.values();
    }

    /** getPlayerList */
    public class_3324 method_3760() {
        return playerList;
    }

    /** getProfileCache */
    public class_3312 method_3793() {
        return profileCache;
    }

    /** createCommandSourceStack: the console, permission level 4. */
    public class_2168 method_3739() {
        // This stub returns one stack, made in the constructor and named console at 0,0,0, while
        // the game builds a new stack on each call, named Server and placed at the overworld
        // spawn.
        return console;
    }

    /** getCommands */
    public class_2170 method_3734() {
        return commands;
    }

    /** getWorldPath: a place inside gameDir/world. */
    public Path method_27050(class_5218 resource) {
        // This stub always resolves under gameDir/world, while the game resolves inside the
        // storage folder of the loaded world, whose name and place vary.
        return gameDir.resolve("world").resolve(resource.getId()).normalize();
    }

    public static UUID offlineUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** Makes the named player an operator (permission level 4) or not. */
    public void setOp(String name, boolean op) {
        if (op) ops.add(name.toLowerCase());
        else ops.remove(name.toLowerCase());
    }

    public boolean isOp(String name) {
        return ops.contains(name.toLowerCase());
    }

    /** 4 for operators, 0 for other players and entities. */
    public int getPermissionLevel(class_1297 entity) {
        // This stub gives every operator 4, while the game reads each operator's own level from
        // the ops list.
        return entity instanceof class_1657 p && isOp(p.method_7334().getName()) ? 4 : 0;
    }

    public class_3222 getPlayer(String name) {
        return playerList.method_14566(name);
    }

    /** A player connects: loads their file, joins the list and cache, fires PLAYER_JOIN. */
    public class_3222 joinPlayer(String name) {
        return joinPlayer(name, p -> { });
    }

    /** As {@link #joinPlayer(String)}; {@code connected} runs (the client connects) before PLAYER_JOIN fires. */
    public class_3222 joinPlayer(String name, Consumer<class_3222> connected) {
        class_3222 online = playerList.method_14566(name);
        if (online != null) return online;
        GameProfile profile = profileCache.method_14515(name).orElseGet(() -> new GameProfile(offlineUUID(name), name));
        class_2487 tag = readPlayerFile(profile.getId());
        class_3218 level = method_30002();
        if (tag != null && tag.method_10545("Dimension")) {
            class_3218 saved = levelByName(tag.method_10558("Dimension"));
            if (saved != null) level = saved;
        }
        class_3222 player = new class_3222(this, level, profile);
        // A player without a saved file stays at 0.5, 64, 0.5 in this stub, while the game places
        // new players near the level's spawn point.
        player.setPos(0.5, 64, 0.5);
        ManasCoreHost.attachEntity(player);
        if (tag != null) loadPlayer(player, tag);
        loadStats(player);
        level.addPlayer(player);
        playerList.add(player);
        profileCache.add(profile);
        connected.accept(player);
        PlayerEvent.PLAYER_JOIN.invoker().join(player);
        return player;
    }

    /** A player disconnects: fires PLAYER_QUIT, writes their files, leaves the list. */
    public boolean leavePlayer(String name) {
        class_3222 player = playerList.method_14566(name);
        if (player != null) leavePlayer(player);
        return player != null;
    }

    public void leavePlayer(class_3222 player) {
        PlayerEvent.PLAYER_QUIT.invoker().quit(player);
        savePlayer(player);
        player.method_51469().removePlayer(player);
        playerList.remove(player);
        player.setRemoved(true);
    }

    /** The level whose dimension id ("minecraft:the_nether" or "the_nether") matches, or null. */
    public class_3218 levelByName(String id) {
        String full = id.contains(":") ? id : "minecraft:" + id;
        for (class_3218 level : levels.values()) if (level.method_27983().method_29177().toString().equals(full)) return level;
        return null;
    }

    /** One game tick: level clocks and block entities, players, then the tick events. */
    public void tick() {
        for (class_3218 level : levels.values()) {
            level.tickTime();
            level.tickBlockEntities();
        }
        for (class_3222 player : new ArrayList<>(playerList.method_14571())) {
            player.tick();
            TickEvent.PLAYER_POST.invoker().tick(player);
        }
        for (class_3218 level : levels.values()) TickEvent.SERVER_LEVEL_POST.invoker().tick(level);
    }

    /** Writes every online player's files and the world storages. */
    public void save() {
        for (class_3222 player : playerList.method_14571()) savePlayer(player);
        ManasCoreHost.saveAll(this);
    }

    /** Everyone leaves, then everything is saved. */
    public void stop() {
        for (class_3222 player : new ArrayList<>(playerList.method_14571())) leavePlayer(player);
        save();
    }

    public Path playerFile(UUID id) {
        return method_27050(class_5218.field_24182).resolve(id + ".dat");
    }

    public Path statsFile(UUID id) {
        return method_27050(class_5218.field_24188).resolve("stats").resolve(id + ".json");
    }

    /** The saved player file, or null if there is none. */
    public class_2487 readPlayerFile(UUID id) {
        Path file = playerFile(id);
        if (!Files.exists(file)) return null;
        try {
            return class_2507.method_30613(file, class_2505.method_53898());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void writePlayerFile(UUID id, class_2487 tag) {
        try {
            Files.createDirectories(playerFile(id).getParent());
            class_2507.writeCompressed(tag, playerFile(id));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void loadPlayer(class_3222 player, class_2487 tag) {
        player.setPos(tag.method_10574("PosX"), tag.method_10574("PosY"), tag.method_10574("PosZ"));
        player.setRot((float) tag.method_10574("Yaw"), 0);
        class_2499 attributes = tag.method_10554("attributes", 10);
        for (int i = 0; i < attributes.size(); i++) {
            class_2487 entry = attributes.method_10602(i);
            player.setAttributeBase(entry.method_10558("id"), entry.method_10574("base"));
        }
        if (tag.method_10574("Health") > 0) player.setHealth((float) tag.method_10574("Health"));
        ManasCoreHost.loadEntity(player, tag.method_10562("ManasCoreStorage"));
    }

    /** Writes playerdata/<uuid>.dat (position, dimension, health, attributes, ManasCore storages) and stats/<uuid>.json. */
    public void savePlayer(class_3222 player) {
        class_2487 tag = new class_2487();
        tag.method_10582("Name", player.method_7334().getName());
        tag.method_10582("Dimension", player.method_37908().method_27983().method_29177().toString());
        // This stub writes position and yaw as separate doubles, while the game's player file
        // keeps a Pos list of doubles and a Rotation list of floats.
        tag.method_10549("PosX", player.method_23317());
        tag.method_10549("PosY", player.method_23318());
        tag.method_10549("PosZ", player.method_23321());
        tag.method_10549("Yaw", player.method_36454());
        tag.method_10549("Health", player.method_6032());
        class_2499 attributes = new class_2499();
        player.getAttributeBases().forEach((id, base) -> {
            class_2487 entry = new class_2487();
            entry.method_10582("id", id);
            entry.method_10549("base", base);
            attributes.add(entry);
        });
        tag.method_10566("attributes", attributes);
        tag.method_10566("ManasCoreStorage", ManasCoreHost.saveEntity(player));
        writePlayerFile(player.method_5667(), tag);

        // Only player kills and play time are written here, while the game's stats file holds
        // every tracked statistic and a DataVersion.
        JsonObject killed = new JsonObject();
        killed.addProperty("minecraft:player", player.getPlayerKills());
        JsonObject custom = new JsonObject();
        custom.addProperty("minecraft:play_time", player.getPlayTime());
        JsonObject stats = new JsonObject();
        stats.add("minecraft:killed", killed);
        stats.add("minecraft:custom", custom);
        JsonObject root = new JsonObject();
        root.add("stats", stats);
        try {
            Files.createDirectories(statsFile(player.method_5667()).getParent());
            Files.writeString(statsFile(player.method_5667()), root.toString(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void loadStats(class_3222 player) {
        Path file = statsFile(player.method_5667());
        if (!Files.exists(file)) return;
        try {
            JsonObject stats = com.google.gson.JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("stats");
            player.setStats(stats.getAsJsonObject("minecraft:killed").get("minecraft:player").getAsInt(),
                    stats.getAsJsonObject("minecraft:custom").get("minecraft:play_time").getAsLong());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
