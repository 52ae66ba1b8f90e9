// Stand-in for ManasCore's ManasRaceInstance (an entity's current race), written from the mod's calls.
package io.github.manasmods.manascore.race.api;

public class ManasRaceInstance {
    private final ManasRace race;

    public ManasRaceInstance(ManasRace race) {
        this.race = race;
    }

    public ManasRace getRace() {
        return race;
    }
}
