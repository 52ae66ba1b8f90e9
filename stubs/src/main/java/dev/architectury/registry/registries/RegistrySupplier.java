// Stand-in for Architectury's RegistrySupplier (handle to one deferred registry entry), written from the mod's calls.
package dev.architectury.registry.registries;

public interface RegistrySupplier<T> extends DeferredSupplier<T> {
}
