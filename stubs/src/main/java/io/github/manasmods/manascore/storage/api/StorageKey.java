// Stand-in for ManasCore's StorageKey (identifies one registered storage type), written from the mod's calls.
package io.github.manasmods.manascore.storage.api;

import net.minecraft.class_2960;

public final class StorageKey<T extends Storage> {
    private final class_2960 id;
    private final Class<T> type;

    public StorageKey(class_2960 id, Class<T> type) {
        this.id = id;
        this.type = type;
    }

    public class_2960 getId() {
        return id;
    }

    @Override
    public String toString() {
        return "StorageKey[" + id + "]";
    }
}
