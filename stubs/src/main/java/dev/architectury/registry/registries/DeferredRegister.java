// Stand-in for Architectury's DeferredRegister: collects entries and registers them, in order, into per-registry maps by id.
package dev.architectury.registry.registries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.class_2960;
import net.minecraft.class_5321;

public final class DeferredRegister<T> {
    /** Every registered entry: registry key -> (id string -> object), in registration order. */
    private static final Map<class_5321<?>, Map<String, Object>> REGISTRIES = new LinkedHashMap<>();

    private final String modId;
    private final class_5321<?> registryKey;
    private final List<Entry<T>> entries = new ArrayList<>();
    private boolean registered;

    private DeferredRegister(String modId, class_5321<?> registryKey) {
        this.modId = modId;
        this.registryKey = registryKey;
    }

    public static <T> DeferredRegister<T> create(String modId, class_5321<?> registryKey) {
        return new DeferredRegister<>(modId, registryKey);
    }

    public <R extends T> RegistrySupplier<R> register(String name, Supplier<? extends R> supplier) {
        Entry<R> entry = new Entry<>(class_2960.method_60655(modId, name), supplier);
        @SuppressWarnings("unchecked") Entry<T> asT = (Entry<T>) entry;
        entries.add(asT);
        if (registered) {
            entry.create(registryKey);
        }
        return entry;
    }

    /** Creates every entry (calling its supplier) and puts it into the registry, in order. */
    public void register() {
        if (registered) {
            throw new IllegalStateException("DeferredRegister for " + modId + " " + registryKey + " already registered");
        }
        registered = true;
        for (Entry<T> entry : entries) {
            entry.create(registryKey);
        }
    }

    /** Host lookup: the object registered under {@code id} in the registry {@code registryKey}, or null. */
    public static Object lookup(class_5321<?> registryKey, class_2960 id) {
        Map<String, Object> registry = REGISTRIES.get(registryKey);
        return registry == null ? null : registry.get(id.toString());
    }

    /** Host lookup: every entry of a registry, id string -> object, in registration order. */
    public static Map<String, Object> entries(class_5321<?> registryKey) {
        return Collections.unmodifiableMap(REGISTRIES.getOrDefault(registryKey, Map.of()));
    }

    private static final class Entry<R> implements RegistrySupplier<R> {
        private final class_2960 id;
        private final Supplier<? extends R> supplier;
        private R value;

        Entry(class_2960 id, Supplier<? extends R> supplier) {
            this.id = id;
            this.supplier = supplier;
        }

        void create(class_5321<?> registryKey) {
            Map<String, Object> registry = REGISTRIES.computeIfAbsent(registryKey, k -> new LinkedHashMap<>());
            if (registry.containsKey(id.toString())) {
                throw new IllegalStateException("Duplicate registration of " + id + " in " + registryKey);
            }
            value = supplier.get();
            registry.put(id.toString(), value);
        }

        @Override
        public R get() {
            if (value == null) {
                throw new NullPointerException("Registry entry not present: " + id);
            }
            return value;
        }

        @Override
        public class_2960 getId() {
            return id;
        }

        @Override
        public boolean isPresent() {
            return value != null;
        }
    }
}
