// Stand-in for Tensura's orc lord race, written from the mod's calls.
package io.github.manasmods.tensura.race.orc;

import io.github.manasmods.tensura.race.TensuraRace;
import io.github.manasmods.tensura.storage.Alignment;

public class OrcLordRace extends TensuraRace {
    public OrcLordRace() {
        super(Alignment.MAJIN, true);
    }
}
