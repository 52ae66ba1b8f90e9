/*
 * Points NetworkProxy's menu hook at MenuSyncHandler, so calling that hook with a player sends
 * that player's menu snapshot.
 */
package io.github.fentato.manas_ascendance.client;

import io.github.fentato.manas_ascendance.handler.client.MenuSyncHandler;
import io.github.fentato.manas_ascendance.network.NetworkProxy;

public class ClientNetworkSetup {
    public static void init() {
        NetworkProxy.menuHandler = (player) -> MenuSyncHandler.sendMenuSnapshot(player);
    }
}
