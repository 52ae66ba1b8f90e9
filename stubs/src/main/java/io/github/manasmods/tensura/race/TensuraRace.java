// Stand-in for Tensura's race base (a ManasCore race with an alignment), written from the mod's calls.
package io.github.manasmods.tensura.race;

import io.github.manasmods.manascore.race.api.ManasRace;
import io.github.manasmods.manascore.race.api.ManasRaceInstance;
import io.github.manasmods.tensura.storage.Alignment;
import net.minecraft.class_1309;

public class TensuraRace extends ManasRace {
    private final Alignment alignment;
    private final boolean harvestFestival;

    /** {@code harvestFestival}: whether the race can evolve through the harvest festival. */
    public TensuraRace(Alignment alignment, boolean harvestFestival) {
        this.alignment = alignment;
        this.harvestFestival = harvestFestival;
    }

    public Alignment getAlignment() {
        return alignment;
    }

    /** The race the harvest festival evolves this one into; this stand-in answers the race itself, or null when it has none. */
    public ManasRace getHarvestFestivalEvolution(ManasRaceInstance instance, class_1309 entity) {
        return harvestFestival ? this : null;
    }
}
