// Stand-in for Tensura's wicked oni race, written from the mod's calls.
package io.github.manasmods.tensura.race.ogre;

import io.github.manasmods.tensura.race.TensuraRace;
import io.github.manasmods.tensura.storage.Alignment;

public class WickedOniRace extends TensuraRace {
    public WickedOniRace() {
        super(Alignment.MAJIN, true);
    }
}
