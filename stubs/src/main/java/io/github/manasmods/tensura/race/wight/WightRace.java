// Stand-in for Tensura's wight race, written from the mod's calls.
package io.github.manasmods.tensura.race.wight;

import io.github.manasmods.tensura.race.TensuraRace;
import io.github.manasmods.tensura.storage.Alignment;

public class WightRace extends TensuraRace {
    public WightRace() {
        super(Alignment.MAJIN, true);
    }
}
