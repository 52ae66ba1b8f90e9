// Stand-in for Tensura's entity events (an attribute's base value changed), written from the mod's calls.
package io.github.manasmods.tensura.event;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;
import net.minecraft.class_1309;
import net.minecraft.class_1324;

public class TensuraEntityEvents {
    public static final Event<AttributeBaseChange> ATTRIBUTE_BASE_CHANGE_EVENT = EventFactory.createEventResult(AttributeBaseChange.class);

    @FunctionalInterface
    public interface AttributeBaseChange {
        EventResult onChange(class_1309 entity, class_1324 attribute, double oldValue, double newValue);
    }
}
