// Stand-in for ManasCore's race storage of a living entity, written from the mod's calls.
package io.github.manasmods.manascore.race.api;

import dev.architectury.event.EventResult;
import io.github.manasmods.manascore.storage.api.Storage;
import io.github.manasmods.manascore.storage.api.StorageHolder;
import java.util.Optional;
import net.minecraft.class_1309;
import net.minecraft.class_2487;

public class Races extends Storage {
    private ManasRaceInstance race;

    public Races(StorageHolder holder) {
        super(holder);
    }

    public Optional<ManasRaceInstance> getRace() {
        return Optional.ofNullable(race);
    }

    /** Fires {@link RaceEvents#SET_RACE}; unless a listener interrupts with false, the race is set. */
    public boolean setRace(ManasRace newRace, boolean evolution, boolean teleportToSpawn) {
        ManasRaceInstance next = new ManasRaceInstance(newRace);
        EventResult result = RaceEvents.SET_RACE.invoker().set(race, (class_1309) getHolder(), next, evolution, teleportToSpawn, null);
        if (result.isFalse()) {
            return false;
        }
        race = next;
        markDirty();
        return true;
    }

    @Override
    public void save(class_2487 tag) {
        if (race != null) {
            tag.method_10582("race", race.getRace().getClass().getName());
        }
    }

    @Override
    public void load(class_2487 tag) {
        race = null;
        String name = tag.method_10558("race");
        if (name.isEmpty()) {
            return;
        }
        try {
            Class<?> type = Class.forName(name, true, Races.class.getClassLoader());
            race = new ManasRaceInstance((ManasRace) type.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | ClassCastException e) {
            System.err.println("[ManasCore] Cannot restore race " + name + ": " + e);
        }
    }
}
