// Stand-in for ManasCore's storage holder view of levels and entities (implemented by the game's level and entity), written from the mod's calls.
package io.github.manasmods.manascore.storage.api;

import java.util.Map;

public interface StorageHolder {
    /** The holder's attached storages by key (a plain map field in the implementing class). */
    Map<StorageKey<?>, Storage> manasCore$getStorages();

    /** The attached storage for the key, or null if the key is null or none is attached. */
    @SuppressWarnings("unchecked")
    default <T extends Storage> T manasCore$getStorage(StorageKey<T> key) {
        return key == null ? null : (T) manasCore$getStorages().get(key);
    }
}
