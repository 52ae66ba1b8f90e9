/*
 * Registers a raw key listener that turns a press of the main-menu keybind into a request to the
 * server. The listener passes when there is no player, while key 292 is held, on any action other
 * than a press, and whenever field_1755 is non-null. Otherwise, a keybind match sends
 * RequestMenuOpenPacket, plays a sound and ends the event; the menu itself is not opened here.
 */
package io.github.fentato.manas_ascendance.handler.client;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.client.ClientRawInputEvent;
import dev.architectury.networking.NetworkManager;

import io.github.fentato.manas_ascendance.client.ManasAscendanceKeybinds;
import io.github.fentato.manas_ascendance.network.c2s.RequestMenuOpenPacket;
import io.github.manasmods.tensura.registry.sound.TensuraSoundEvents;

import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_3675;

public class PlayerInputHandler {
    /**
     * Each call registers one more listener, so a second call would make a single key press send
     * two requests.
     */
    public static void init() {
        ClientRawInputEvent.KEY_PRESSED.register((client, keyCode, scanCode, action, modifiers) -> {
            class_1657 player = client.field_1724;
            if (player == null) return EventResult.pass();

            // 292 is the GLFW key code for F3; skip while debug key combos are held
            boolean f3Down = class_3675.method_15987(class_310.method_1551().method_22683().method_4490(), 292);

            if (f3Down) {
                return EventResult.pass();
            }

            // 1 is GLFW_PRESS
            if (action != 1) return EventResult.pass();

            if (class_310.method_1551().field_1755 == null) {

                // The keybind is matched on both keyCode and scanCode, so a rebound key is
                // recognised by the same check.
                if (ManasAscendanceKeybinds.MAIN_MENU.method_1417(keyCode, scanCode)) {

                    if (player != null && !player.method_45015()) {
                        NetworkManager.sendToServer(new RequestMenuOpenPacket());
                        player.method_17356(TensuraSoundEvents.SPATIAL_STORAGE.get(), class_3419.field_15248, 0.1f, 1.0f);
                        // Interrupting stops later listeners from handling this key press, while
                        // every other path lets it continue.
                        return EventResult.interruptFalse();
                    }
                }
            }
            return EventResult.pass();
        });
    }
}
