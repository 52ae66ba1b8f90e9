// Stand-in for a plain Tensura race (saint, holy alignment, no harvest festival) the host can pick.
package io.github.manasmods.tensura.race.human;

import io.github.manasmods.tensura.race.TensuraRace;
import io.github.manasmods.tensura.storage.Alignment;

public class SaintRace extends TensuraRace {
    public SaintRace() {
        super(Alignment.HOLY, false);
    }
}
