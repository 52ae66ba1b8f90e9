// Stand-in for ManasCore's storage registration events (world and entity storages), written from the mod's calls.
package io.github.manasmods.manascore.storage.api;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import java.util.function.Function;
import java.util.function.Predicate;
import net.minecraft.class_2960;

/** Both events are fired once by the host, before storages are first attached. */
public final class StorageEvents {
    public static final Event<RegisterStorage> REGISTER_WORLD_STORAGE = EventFactory.createLoop(RegisterStorage.class);
    public static final Event<RegisterStorage> REGISTER_ENTITY_STORAGE = EventFactory.createLoop(RegisterStorage.class);

    private StorageEvents() {
    }

    public interface RegisterStorage {
        void register(StorageRegistry registry);
    }

    public interface StorageRegistry {
        /** A storage made by {@code factory} is attached to every holder {@code attachFilter} accepts. */
        <T extends Storage> StorageKey<T> register(class_2960 id, Class<T> type, Predicate<StorageHolder> attachFilter,
                                                   Function<StorageHolder, T> factory);
    }
}
