// Stand-in for ManasCore's race events (SET_RACE fires before an entity's race changes), written from the mod's calls.
package io.github.manasmods.manascore.race.api;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;
import net.minecraft.class_1309;
import net.minecraft.class_2561;

public interface RaceEvents {
    /** Interrupting with false cancels the change. */
    Event<SetRace> SET_RACE = EventFactory.createEventResult(SetRace.class);

    interface SetRace {
        /** {@code oldInstance} is null for the first race; {@code message} may be null. */
        EventResult set(ManasRaceInstance oldInstance, class_1309 owner, ManasRaceInstance newInstance, boolean evolution,
                        boolean teleportToSpawn, class_2561 message);
    }
}
