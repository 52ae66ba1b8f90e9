/*
 * Asks the server to send the requesting player a menu snapshot; the payload carries no data.
 */
package io.github.fentato.manas_ascendance.network.c2s;

import dev.architectury.networking.NetworkManager;

import io.github.fentato.manas_ascendance.handler.client.MenuSyncHandler;

import net.minecraft.class_1657;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record RequestMenuOpenPacket() implements class_8710 {
    public static final class_8710.class_9154<RequestMenuOpenPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("manas_ascendance", "request_menu_open")
    );

    /**
     * A unit codec: nothing is written, and decoding always yields this one shared instance.
     */
    public static final class_9139<class_2540, RequestMenuOpenPacket> STREAM_CODEC = class_9139.method_56431(
            new RequestMenuOpenPacket()
    );

    @Override
    public class_8710.class_9154<RequestMenuOpenPacket> method_56479() {
        return TYPE;
    }

    /**
     * Unlike the other requests there is no environment check; the instanceof test limits the work
     * to server players.
     */
    public void handle(NetworkManager.PacketContext ctx) {
        ctx.queue(() -> {
            class_1657 player = ctx.getPlayer();
            if (player instanceof class_3222 sp) {
                MenuSyncHandler.sendMenuSnapshot(sp);
            }
        });
    }
}
