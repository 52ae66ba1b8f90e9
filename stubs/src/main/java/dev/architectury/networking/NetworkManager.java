// Stand-in for Architectury's NetworkManager: payloads go through their stream codec into a real buffer and are handled on the other side.
package dev.architectury.networking;

import dev.architectury.utils.Env;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import launcher.HostPackets;
import net.minecraft.class_1657;
import net.minecraft.class_2540;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

/**
 * One client at most (the launcher's {@code class_310}): server-to-client packets reach it only when its
 * local player has the target's UUID, else they are dropped after encoding. Client-to-server packets
 * are handled for the server player with the local player's UUID.
 */
public final class NetworkManager {
    private static final Map<Side, Map<class_8710.class_9154<?>, Channel<?>>> CHANNELS = new HashMap<>();

    private NetworkManager() {
    }

    public enum Side {
        S2C, C2S
    }

    public interface PacketContext {
        class_1657 getPlayer();

        Env getEnvironment();

        void queue(Runnable runnable);
    }

    public interface NetworkReceiver<T> {
        void receive(T value, PacketContext context);
    }

    private record Channel<T extends class_8710>(class_9139<? super class_2540, T> codec, NetworkReceiver<T> receiver) {
        void deliver(ByteBuf raw, class_1657 player, Env env, class_8710 sent) {
            T value = codec.decode(new class_2540(raw));
            if (HostPackets.on()) {
                HostPackets.decoded(sent.method_56479().id().toString(), env == Env.SERVER ? "server" : player.method_7334().getName(), value);
            }
            receiver.receive(value, new PacketContext() {
                @Override
                public class_1657 getPlayer() {
                    return player;
                }

                @Override
                public Env getEnvironment() {
                    return env;
                }

                @Override
                public void queue(Runnable runnable) {
                    // The client runs it on its own thread's next pass, after the sender's code goes on.
                    if (env == Env.CLIENT) class_310.method_1551().execute(runnable);
                    else runnable.run();
                }
            });
        }

        @SuppressWarnings("unchecked")
        void encode(class_2540 buf, class_8710 payload) {
            codec.encode(buf, (T) payload);
        }
    }

    public static <T extends class_8710> void registerReceiver(Side side, class_8710.class_9154<T> type,
                                                               class_9139<? super class_2540, T> codec, NetworkReceiver<T> receiver) {
        Map<class_8710.class_9154<?>, Channel<?>> channels = CHANNELS.computeIfAbsent(side, s -> new HashMap<>());
        if (channels.putIfAbsent(type, new Channel<>(codec, receiver)) != null) {
            throw new IllegalArgumentException("Payload type registered twice: " + type);
        }
    }

    public static void sendToServer(class_8710 payload) {
        Channel<?> channel = channel(Side.C2S, payload);
        ByteBuf raw = Unpooled.buffer();
        channel.encode(new class_2540(raw), payload);
        class_310 client = class_310.method_1551();
        MinecraftServer server = MinecraftServer.current();
        if (client == null || client.field_1724 == null || server == null) {
            return;
        }
        class_3222 player = server.method_3760().method_14602(client.field_1724.method_5667());
        if (player != null) {
            deliver(channel, raw, player, Env.SERVER, payload);
        }
    }

    public static void sendToPlayer(class_3222 player, class_8710 payload) {
        Channel<?> channel = channel(Side.S2C, payload);
        ByteBuf raw = Unpooled.buffer();
        channel.encode(new class_2540(raw), payload);
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) {
            return;
        }
        UUID local = client.field_1724.method_5667();
        if (local.equals(player.method_5667())) {
            deliver(channel, raw, client.field_1724, Env.CLIENT, payload);
        }
    }

    private static void deliver(Channel<?> channel, ByteBuf raw, class_1657 player, Env env, class_8710 payload) {
        // Both send methods reach this synchronously, so the receiver runs before sendToServer or
        // sendToPlayer returns, whereas Architectury writes the packet to the connection and the
        // other side handles it later.
        channel.deliver(raw, player, env, payload);
        // The extra-bytes check runs only after the receiver has handled the value, so the
        // receiver's effects remain when this throws, whereas the game's packet decoder makes that
        // check before it passes the packet on.
        if (raw.readableBytes() > 0) {
            throw new IllegalStateException("Packet " + payload.method_56479() + " was larger than expected, "
                    + raw.readableBytes() + " bytes extra");
        }
    }

    private static Channel<?> channel(Side side, class_8710 payload) {
        Channel<?> channel = CHANNELS.getOrDefault(side, Map.of()).get(payload.method_56479());
        if (channel == null) {
            throw new IllegalArgumentException("Unregistered " + side + " payload type " + payload.method_56479());
        }
        return channel;
    }
}
