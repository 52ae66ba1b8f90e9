// Stand-in for ManasCore's ManasRace (base class of races; Tensura's races extend it), written from the mod's calls.
package io.github.manasmods.manascore.race.api;

/** A race type. A public no-arg constructor on a concrete race lets it be restored when saved races are loaded. */
public class ManasRace {
    public ManasRace() {
    }
}
