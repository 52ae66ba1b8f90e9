// Stand-in for a plain Tensura race (demon, chaos alignment) the host can pick.
package io.github.manasmods.tensura.race.demon;

import io.github.manasmods.tensura.race.TensuraRace;
import io.github.manasmods.tensura.storage.Alignment;

public class DemonRace extends TensuraRace {
    public DemonRace() {
        super(Alignment.CHAOS, true);
    }
}
