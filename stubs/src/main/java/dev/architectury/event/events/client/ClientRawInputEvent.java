// Stand-in for Architectury's client raw-input events (key presses before screens see them), written from the mod's calls.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;
import net.minecraft.class_310;

public interface ClientRawInputEvent {
    /** Fired by the host for each raw key press; a non-pass result keeps it from the open screen. */
    Event<KeyPressed> KEY_PRESSED = EventFactory.createEventResult(KeyPressed.class);

    interface KeyPressed {
        EventResult keyPressed(class_310 client, int keyCode, int scanCode, int action, int modifiers);
    }
}
