// Stand-in for the game's ResourceKey (a registry name plus an entry id; interned so equal keys are the same object), written from the mod's calls.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class class_5321<T> {
    private static final Map<String, class_5321<?>> INTERNED = new ConcurrentHashMap<>();
    private static final class_2960 ROOT = class_2960.method_60655("minecraft", "root");

    private final class_2960 registry;
    private final class_2960 location;

    private class_5321(class_2960 registry, class_2960 location) {
        this.registry = registry;
        this.location = location;
    }

    /** create: the key of {@code location} in the registry named by {@code registryKey}. */
    public static <T> class_5321<T> method_29179(class_5321<?> registryKey, class_2960 location) {
        return of(registryKey.location, location);
    }

    /** The key naming a registry itself (e.g. minecraft:block). */
    static <T> class_5321<T> registryKey(String path) {
        return of(ROOT, class_2960.method_60655("minecraft", path));
    }

    @SuppressWarnings("unchecked")
    private static <T> class_5321<T> of(class_2960 registry, class_2960 location) {
        return (class_5321<T>) INTERNED.computeIfAbsent(registry + " / " + location, k -> new class_5321<>(registry, location));
    }

    /** location */
    public class_2960 method_29177() {
        return location;
    }

    /** The id of the registry this key belongs to. */
    public class_2960 registry() {
        return registry;
    }

    public String toString() {
        return "ResourceKey[" + registry + " / " + location + "]";
    }
}
