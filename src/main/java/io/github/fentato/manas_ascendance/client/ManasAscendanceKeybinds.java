package io.github.fentato.manas_ascendance.client;

import dev.architectury.registry.client.keymappings.KeyMappingRegistry;

import net.minecraft.class_304;

public class ManasAscendanceKeybinds {
    /**
     * Opens the main menu; bound to M (GLFW key code 77) by default.
     */
    public static final class_304 MAIN_MENU = new class_304("key.manas_ascendance.main_menu", 77, "key.categories.manas_ascendance");

    public static void init() {
        KeyMappingRegistry.register(MAIN_MENU);
    }
}
