// Stand-in for ManasCore's entity events (death), written from the mod's calls; fired by the host.
package io.github.manasmods.manascore.skill.api;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;
import net.minecraft.class_1282;
import net.minecraft.class_1297;

public interface EntityEvents {
    /** Fired when a living entity dies; interrupting with false cancels the death. */
    Event<LivingDeath> DEATH_EVENT_NORMAL = EventFactory.createEventResult(LivingDeath.class);

    interface LivingDeath {
        EventResult die(class_1297 entity, class_1282 source);
    }
}
