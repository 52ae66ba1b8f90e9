/*
 * Defines a block that owns an ArenaBlockEntity at each position. It shows a marker particle
 * through ClientHelper and hands ticking to that entity on the server side only. The constructor
 * passes property lambdas that answer false for every state, position and entity type.
 */
package io.github.fentato.manas_ascendance.block;

import com.mojang.serialization.MapCodec;

import io.github.fentato.manas_ascendance.block.blockEntity.ArenaBlockEntity;
import io.github.fentato.manas_ascendance.registry.block.ManasAscendanceBlocks;
import io.github.manasmods.tensura.block.template.SimpleLeaves;
import io.github.manasmods.tensura.util.client.ClientHelper;

import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2498;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_3619;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_5819;

public class ArenaBlock extends class_2237 {
    public ArenaBlock() {
        super(class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_16008)
                .method_26243(SimpleLeaves::never)
                .method_26245((blockState, blockGetter, blockPos) -> false)
                .method_26235((state, getter, pos, entityType) -> false)
                .method_42327()
                .method_9624()
                .method_22488()
                .method_50012(class_3619.field_15975)
                .method_9626(class_2498.field_27197)
                .method_9629(-1.0F, 3600000.0F));
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return null;
    }

    @Override
    public void method_9496(class_2680 pState, class_1937 pLevel, class_2338 pos, class_5819 pRandom) {
        // Uses the registered arena block item as the particle's source, so that item must already
        // be registered when this runs.
        ClientHelper.spawnMarkerParticle(pLevel, pState, pos, ManasAscendanceBlocks.Items.ARENA_BLOCK.get());
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // A fresh ArenaBlockEntity is created for every placed position, holding that position and
        // state.
        return new ArenaBlockEntity(pos, state);
    }

    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        // No ticker is returned when field_9236 is set, the same client-side flag the gate blocks
        // check, so ArenaBlockEntity.tick runs only on the server. The lambda ignores its level,
        // position and state arguments.
        return level.field_9236 ? null : (lvl, pos, st, be) -> {
            // The pattern check skips any block entity of another type instead of failing with a
            // cast.
            if (be instanceof ArenaBlockEntity arena)
                arena.tick();
        };
    }
}
