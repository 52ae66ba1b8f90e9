// Stand-in for Tensura's vampire race, written from the mod's calls.
package io.github.manasmods.tensura.race.vampire;

import io.github.manasmods.tensura.race.TensuraRace;
import io.github.manasmods.tensura.storage.Alignment;

public class VampireRace extends TensuraRace {
    public VampireRace() {
        super(Alignment.MAJIN, true);
    }
}
