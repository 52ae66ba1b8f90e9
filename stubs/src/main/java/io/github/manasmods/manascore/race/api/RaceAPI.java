// Stand-in for ManasCore's RaceAPI (access to an entity's race storage), written from the mod's calls.
package io.github.manasmods.manascore.race.api;

import io.github.manasmods.manascore.storage.api.StorageKey;
import net.minecraft.class_1309;

public final class RaceAPI {
    /** Set by the host when ManasCore's own entity storages are registered. */
    static StorageKey<Races> key;

    private RaceAPI() {
    }

    public static Races getRaceFrom(class_1309 entity) {
        return entity.manasCore$getStorage(key);
    }

    /** Host: the key of the race storage. */
    public static void setStorageKey(StorageKey<Races> storageKey) {
        key = storageKey;
    }
}
