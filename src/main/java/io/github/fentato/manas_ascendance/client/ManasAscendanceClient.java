/*
 * Client startup: registers key mappings, then player input handling, then client networking
 * setup.
 */
package io.github.fentato.manas_ascendance.client;

import io.github.fentato.manas_ascendance.handler.client.PlayerInputHandler;

public class ManasAscendanceClient {
    public static void init() {
        ManasAscendanceKeybinds.init();
        PlayerInputHandler.init();
        ClientNetworkSetup.init();
    }
}
