package io.github.fentato.manas_ascendance.registry.block;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import io.github.fentato.manas_ascendance.block.blockEntity.ArenaBlockEntity;

import net.minecraft.class_2591;
import net.minecraft.class_7924;

public class ManasAscendanceBlockEntities {
    private static final DeferredRegister<class_2591<?>> BLOCK_ENTITY =
            DeferredRegister.create("manas_ascendance", class_7924.field_41255);

    /**
     * The supplier calls ManasAscendanceBlocks.ARENA_BLOCK.get(), so the arena block must be
     * registered before this runs. The type is valid for that one block only, so any other block
     * using ArenaBlockEntity has to be passed here too.
     */
    public static final RegistrySupplier<class_2591<ArenaBlockEntity>> ARENA_BLOCK_ENTITY =
            BLOCK_ENTITY.register("arena_block_entity", () ->
                    class_2591.class_2592.method_20528(ArenaBlockEntity::new, ManasAscendanceBlocks.ARENA_BLOCK.get())
                            .method_11034(null));

    public static void init() {
        BLOCK_ENTITY.register();
    }
}
