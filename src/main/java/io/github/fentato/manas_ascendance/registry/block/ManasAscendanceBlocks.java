/*
 * Declares three blocks in a deferred block registry under the manas_ascendance namespace, with
 * one matching item each in a nested deferred item registry. The static fields only queue entries,
 * and nothing is submitted until init runs. Blocks are submitted before items because each item
 * supplier resolves its block with get(). Each item takes its block's id path and goes into the
 * Tensura blocks creative tab.
 */
package io.github.fentato.manas_ascendance.registry.block;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.DeferredSupplier;
import dev.architectury.registry.registries.RegistrySupplier;

import io.github.fentato.manas_ascendance.block.ArenaBlock;
import io.github.fentato.manas_ascendance.block.HeroCouncilGateBlock;
import io.github.fentato.manas_ascendance.block.WalpurgisGateBlock;
import io.github.manasmods.tensura.item.misc.SimpleBlockItem;
import io.github.manasmods.tensura.registry.item.misc.TensuraCreativeTabs;

import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_7924;

public class ManasAscendanceBlocks {
    private static final DeferredRegister<class_2248> BLOCKS = DeferredRegister.create("manas_ascendance", class_7924.field_41254);

    public static final RegistrySupplier<class_2248> WALPURGIS_GATE_BLOCK = BLOCKS.register("walpurgis_gate_block", WalpurgisGateBlock::new);
    public static final RegistrySupplier<class_2248> HERO_COUNCIL_GATE_BLOCK = BLOCKS.register("hero_council_gate_block", HeroCouncilGateBlock::new);
    /**
     * The block entity type in ManasAscendanceBlockEntities is bound to this supplier's block.
     */
    public static final RegistrySupplier<class_2248> ARENA_BLOCK = BLOCKS.register("arena_block", ArenaBlock::new);

    /**
     * Reading Items.ITEMS loads the nested class, and its static fields queue the three items at
     * that moment, so they are all queued before ITEMS.register() submits them.
     */
    public static void init() {
        BLOCKS.register();
        Items.ITEMS.register();
    }

    public static class Items {
        private static final DeferredRegister<class_1792> ITEMS = DeferredRegister.create("manas_ascendance", class_7924.field_41197);

        public static final RegistrySupplier<class_1792> WALPURGIS_GATE_BLOCK = labyrinthBlockItem(ManasAscendanceBlocks.WALPURGIS_GATE_BLOCK);
        public static final RegistrySupplier<class_1792> HERO_COUNCIL_GATE_BLOCK = labyrinthBlockItem(ManasAscendanceBlocks.HERO_COUNCIL_GATE_BLOCK);
        public static final RegistrySupplier<class_1792> ARENA_BLOCK = labyrinthBlockItem(ManasAscendanceBlocks.ARENA_BLOCK);

        /**
         * Applies the same settings to each of the three items: it delegates with Tensura's blocks
         * tab.
         */
        public static <T extends class_2248> RegistrySupplier<class_1792> labyrinthBlockItem(RegistrySupplier<T> block) {
            return fireResistedBlockItem(block, TensuraCreativeTabs.BLOCKS);
        }

        public static <T extends class_2248> RegistrySupplier<class_1792> fireResistedBlockItem(RegistrySupplier<T> block, DeferredSupplier<class_1761> tab) {
            // method_12832 takes the path of the block's id, so the arena block's item is also
            // "arena_block". block.get() sits inside the supplier, so the block is only resolved
            // when the item registry fires, after BLOCKS.register().
            return ITEMS.register(block.getId().method_12832(), () -> new SimpleBlockItem(block.get(), new class_1792.class_1793().arch$tab(tab).method_24359()));
        }
    }
}
