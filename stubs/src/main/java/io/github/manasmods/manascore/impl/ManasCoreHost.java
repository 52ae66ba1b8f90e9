// Stand-in for ManasCore's own server hooks (storage attach/load/save, command building), called by the launcher and the game stand-in.
package io.github.manasmods.manascore.impl;

import io.github.manasmods.manascore.command.api.CommandRegistry;
import io.github.manasmods.manascore.race.api.RaceAPI;
import io.github.manasmods.manascore.race.api.Races;
import io.github.manasmods.manascore.storage.api.Storage;
import io.github.manasmods.manascore.storage.api.StorageEvents;
import io.github.manasmods.manascore.storage.api.StorageHolder;
import io.github.manasmods.manascore.storage.api.StorageKey;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

public final class ManasCoreHost {
    private static final String LIST = "manascore_registry_storage";
    private static final String ID = "manascore_registry_storage_id";

    private record Registration<T extends Storage>(StorageKey<T> key, Predicate<StorageHolder> filter, Function<StorageHolder, T> factory) {
    }

    private static final List<Registration<?>> WORLD = new ArrayList<>();
    private static final List<Registration<?>> ENTITY = new ArrayList<>();
    private static boolean registered;

    private ManasCoreHost() {
    }

    /** Fires the storage registration events once (ManasCore's own race storage first). */
    private static void ensureRegistered() {
        if (registered) {
            return;
        }
        registered = true;
        StorageEvents.StorageRegistry entities = registry(ENTITY);
        RaceAPI.setStorageKey(entities.register(class_2960.method_60655("manascore", "race"), Races.class,
                holder -> holder instanceof class_1309, Races::new));
        StorageEvents.REGISTER_WORLD_STORAGE.invoker().register(registry(WORLD));
        StorageEvents.REGISTER_ENTITY_STORAGE.invoker().register(entities);
    }

    private static StorageEvents.StorageRegistry registry(List<Registration<?>> into) {
        return new StorageEvents.StorageRegistry() {
            @Override
            public <T extends Storage> StorageKey<T> register(class_2960 id, Class<T> type, Predicate<StorageHolder> filter,
                                                              Function<StorageHolder, T> factory) {
                for (Registration<?> r : into) {
                    if (r.key().getId().toString().equals(id.toString())) {
                        throw new IllegalArgumentException("Storage registered twice: " + id);
                    }
                }
                StorageKey<T> key = new StorageKey<>(id, type);
                into.add(new Registration<>(key, filter, factory));
                return key;
            }
        };
    }

    private static void attach(StorageHolder holder, List<Registration<?>> registrations) {
        Map<StorageKey<?>, Storage> storages = holder.manasCore$getStorages();
        for (Registration<?> r : registrations) {
            if (!storages.containsKey(r.key()) && r.filter().test(holder)) {
                storages.put(r.key(), r.factory().apply(holder));
            }
        }
    }

    /** Attaches and loads world storages for every level, then builds the commands into the server's dispatcher. */
    public static void serverStarting(MinecraftServer server) {
        ensureRegistered();
        for (class_3218 level : levels(server)) {
            attach(level, WORLD);
            for (Map.Entry<StorageKey<?>, Storage> e : level.manasCore$getStorages().entrySet()) {
                Path file = file(server, level, e.getKey());
                if (Files.exists(file)) {
                    try {
                        e.getValue().load(class_2507.method_30613(file, class_2505.method_53898()));
                    } catch (IOException ex) {
                        throw new UncheckedIOException("Cannot read storage " + file, ex);
                    }
                }
            }
        }
        CommandRegistry.buildAll(server.method_3734().method_9235());
    }

    /** Writes every dirty world storage to {@code world/data/manascore/<namespace>_<path>.dat}. */
    public static void saveAll(MinecraftServer server) {
        for (class_3218 level : levels(server)) {
            for (Map.Entry<StorageKey<?>, Storage> e : level.manasCore$getStorages().entrySet()) {
                Storage storage = e.getValue();
                if (!storage.isDirty()) {
                    continue;
                }
                class_2487 tag = new class_2487();
                storage.save(tag);
                Path file = file(server, level, e.getKey());
                try {
                    Files.createDirectories(file.getParent());
                    class_2507.writeCompressed(tag, file);
                } catch (IOException ex) {
                    throw new UncheckedIOException("Cannot write storage " + file, ex);
                }
                storage.clearDirty();
            }
        }
    }

    /** Attaches the registered entity storages whose filter accepts the entity. */
    public static void attachEntity(class_1297 entity) {
        ensureRegistered();
        attach(entity, ENTITY);
    }

    /** Loads the entity's storages from the compound saved under {@code ManasCoreStorage}. */
    public static void loadEntity(class_1297 entity, class_2487 manasCoreStorageTag) {
        class_2499 list = manasCoreStorageTag.method_10554(LIST, 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 entry = list.method_10602(i);
            String id = entry.method_10558(ID);
            for (Map.Entry<StorageKey<?>, Storage> e : entity.manasCore$getStorages().entrySet()) {
                if (e.getKey().getId().toString().equals(id)) {
                    e.getValue().load(entry);
                }
            }
        }
    }

    /** The compound to save under {@code ManasCoreStorage}: a list of each storage's data plus its id. */
    public static class_2487 saveEntity(class_1297 entity) {
        class_2499 list = new class_2499();
        for (Map.Entry<StorageKey<?>, Storage> e : entity.manasCore$getStorages().entrySet()) {
            class_2487 entry = new class_2487();
            e.getValue().save(entry);
            entry.method_10582(ID, e.getKey().getId().toString());
            list.add(entry);
        }
        class_2487 tag = new class_2487();
        tag.method_10566(LIST, list);
        return tag;
    }

    private static List<class_3218> levels(MinecraftServer server) {
        List<class_3218> levels = new ArrayList<>();
        for (class_5321<class_1937> key : List.of(class_1937.field_25179, class_1937.field_25180, class_1937.field_25181)) {
            class_3218 level = server.method_3847(key);
            if (level != null) {
                levels.add(level);
            }
        }
        return levels;
    }

    /** Overworld storages live in {@code world/data/manascore}; other dimensions under {@code world/dimensions/<ns>/<path>}. */
    private static Path file(MinecraftServer server, class_3218 level, StorageKey<?> key) {
        Path world = server.getGameDir().resolve("world");
        class_5321<class_1937> dimension = level.method_27983();
        if (dimension != class_1937.field_25179) {
            String[] dim = dimension.method_29177().toString().split(":", 2);
            world = world.resolve("dimensions").resolve(dim[0]).resolve(dim[1]);
        }
        return world.resolve("data").resolve("manascore").resolve(key.getId().toString().replace(':', '_') + ".dat");
    }
}
