/*
 * Runs the block registrations, blocks with their items first, then block entities, whose arena
 * type looks up the arena block.
 */
package io.github.fentato.manas_ascendance.registry;

import io.github.fentato.manas_ascendance.registry.block.ManasAscendanceBlockEntities;
import io.github.fentato.manas_ascendance.registry.block.ManasAscendanceBlocks;

public class ManasAscendanceRegistries {
    public static void init() {
    ManasAscendanceBlocks.init();
    ManasAscendanceBlockEntities.init();
    }
}
