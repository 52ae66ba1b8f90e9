// Stand-in for ManasCore's NetworkUtils (registers client/server payloads with their codec and handler), written from the mod's calls.
package io.github.manasmods.manascore.network.api.util;

import dev.architectury.networking.NetworkManager;
import net.minecraft.class_2540;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    /** A payload the client sends and the server handles. */
    public static <T extends class_8710> void registerC2SPayload(class_8710.class_9154<T> type, class_9139<? super class_2540, T> codec,
                                                                 NetworkManager.NetworkReceiver<T> handler) {
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, type, codec, handler);
    }

    /** A payload the server sends and the client handles. */
    public static <T extends class_8710> void registerS2CPayload(class_8710.class_9154<T> type, class_9139<? super class_2540, T> codec,
                                                                 NetworkManager.NetworkReceiver<T> handler) {
        NetworkManager.registerReceiver(NetworkManager.Side.S2C, type, codec, handler);
    }
}
