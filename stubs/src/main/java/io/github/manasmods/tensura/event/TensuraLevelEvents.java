// Stand-in for Tensura's level events (POST_INIT, after Tensura's own setup), written from the mod's calls.
package io.github.manasmods.tensura.event;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;

public class TensuraLevelEvents {
    public static final Event<PostInit> POST_INIT = EventFactory.createLoop(PostInit.class);

    @FunctionalInterface
    public interface PostInit {
        void postInit();
    }
}
