// Stand-in for Tensura's command helpers (sending a success message), written from the mod's calls.
package io.github.manasmods.tensura.command;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2561;

public class TensuraCommands {
    /** Sends {@code message} as command feedback; it is already styled by the caller, {@code color} changes nothing here. */
    public static void sendSuccess(class_2168 source, class_2561 message, class_124 color) {
        source.method_9226(() -> message, true);
    }
}
