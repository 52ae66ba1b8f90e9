/*
 * Sends the client a signal with no payload that opens a menu there. STREAM_CODEC is built from a
 * single empty instance because the packet has no fields. handle queues a call to
 * NetworkProxy.menuHandler with a null argument, made only if a handler has been set.
 */
package io.github.fentato.manas_ascendance.network.s2c;

import dev.architectury.networking.NetworkManager;

import io.github.fentato.manas_ascendance.network.NetworkProxy;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record OpenMenuS2CPacket() implements class_8710 {
    public static final class_8710.class_9154<OpenMenuS2CPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("manas_ascendance", "open_menu_s2c")
    );

    public static final class_9139<class_2540, OpenMenuS2CPacket> STREAM_CODEC = class_9139.method_56431(
            new OpenMenuS2CPacket()
    );

    @Override
    public class_8710.class_9154<OpenMenuS2CPacket> method_56479() {
        return TYPE;
    }

    public void handle(NetworkManager.PacketContext context) {
        context.queue(() -> {
            // If no handler has been set, the packet does nothing.
            if (NetworkProxy.menuHandler != null) {
                NetworkProxy.menuHandler.handle(null);
            }
        });
    }
}
