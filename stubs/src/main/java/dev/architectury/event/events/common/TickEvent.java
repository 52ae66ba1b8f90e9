// Stand-in for Architectury's tick events, written from the mod's calls; fired by the host each game tick.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import net.minecraft.class_1657;
import net.minecraft.class_3218;

public interface TickEvent {
    Event<Player> PLAYER_POST = EventFactory.createLoop(Player.class);
    Event<ServerLevelTick> SERVER_LEVEL_POST = EventFactory.createLoop(ServerLevelTick.class);

    interface Player {
        void tick(class_1657 player);
    }

    interface ServerLevelTick {
        void tick(class_3218 level);
    }
}
