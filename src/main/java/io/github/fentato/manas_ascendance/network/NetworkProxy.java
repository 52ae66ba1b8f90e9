/*
 * Holds an optional, initially null menu callback taking a server player.
 */
package io.github.fentato.manas_ascendance.network;

import net.minecraft.class_3222;

public class NetworkProxy {

    public interface MenuHandler {
        void handle(class_3222 player);
    }

    public static MenuHandler menuHandler = null;
}
