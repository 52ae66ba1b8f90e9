// Stand-in for Tensura's race registry: the races by id (tensura:<id>), for the host.
package io.github.manasmods.tensura.race;

import io.github.manasmods.tensura.race.demon.DemonRace;
import io.github.manasmods.tensura.race.human.HumanRace;
import io.github.manasmods.tensura.race.human.SaintRace;
import io.github.manasmods.tensura.race.ogre.WickedOniRace;
import io.github.manasmods.tensura.race.orc.OrcLordRace;
import io.github.manasmods.tensura.race.vampire.VampireRace;
import io.github.manasmods.tensura.race.wight.WightRace;
import java.util.Map;

public class TensuraRaces {
    public static final Map<String, TensuraRace> RACES = Map.of(
            "human", new HumanRace(), "saint", new SaintRace(), "demon", new DemonRace(),
            "wicked_oni", new WickedOniRace(), "orc_lord", new OrcLordRace(),
            "vampire", new VampireRace(), "wight", new WightRace());

    /** The race for an id with or without the {@code tensura:} namespace, or null. */
    public static TensuraRace byId(String id) {
        return RACES.get(id.startsWith("tensura:") ? id.substring(8) : id);
    }
}
