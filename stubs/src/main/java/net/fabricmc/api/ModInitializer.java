// Stand-in for the Fabric loader's main entrypoint interface, written from the mod's calls.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
