// Stand-in for a plain Tensura race (human, default alignment) the host can pick.
package io.github.manasmods.tensura.race.human;

import io.github.manasmods.tensura.race.TensuraRace;
import io.github.manasmods.tensura.storage.Alignment;

public class HumanRace extends TensuraRace {
    public HumanRace() {
        super(Alignment.DEFAULT, true);
    }
}
