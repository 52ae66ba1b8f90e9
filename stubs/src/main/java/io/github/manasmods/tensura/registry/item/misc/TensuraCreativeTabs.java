// Stand-in for Tensura's creative tabs (the blocks tab), written from the mod's calls.
package io.github.manasmods.tensura.registry.item.misc;

import dev.architectury.registry.registries.DeferredSupplier;
import net.minecraft.class_1761;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

/**
 * Builds the blocks tab on first get, and isPresent answers true even before registration, unlike
 * a registry-backed supplier.
 */
public class TensuraCreativeTabs {
    private static class_1761 blocksTab;
    public static final DeferredSupplier<class_1761> BLOCKS = new DeferredSupplier<>() {
        @Override
        public class_1761 get() {
            if (blocksTab == null) blocksTab = new class_1761(class_2561.method_43471("itemGroup.tensura.blocks"));
            return blocksTab;
        }

        @Override
        public class_2960 getId() {
            return class_2960.method_60655("tensura", "blocks");
        }

        @Override
        public boolean isPresent() {
            return true;
        }
    };
}
