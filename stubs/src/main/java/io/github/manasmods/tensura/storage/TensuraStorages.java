// Stand-in for Tensura's storage registry (the existence storage attached to every living entity), written from the mod's calls.
package io.github.manasmods.tensura.storage;

import io.github.manasmods.manascore.storage.api.StorageEvents;
import io.github.manasmods.manascore.storage.api.StorageKey;
import io.github.manasmods.tensura.storage.ep.ExistenceStorage;
import io.github.manasmods.tensura.storage.ep.IExistence;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2960;

public class TensuraStorages {
    private static StorageKey<ExistenceStorage> existenceKey;

    /** Registers the existence storage for living entities (called from {@code TensuraHost.init}). */
    public static void init() {
        StorageEvents.REGISTER_ENTITY_STORAGE.register(registry -> existenceKey = registry.register(
                class_2960.method_60655("tensura", "existence"), ExistenceStorage.class,
                holder -> holder instanceof class_1309, ExistenceStorage::new));
    }

    public static IExistence getExistenceFrom(class_1297 entity) {
        return existenceKey == null ? null : entity.manasCore$getStorage(existenceKey);
    }
}
