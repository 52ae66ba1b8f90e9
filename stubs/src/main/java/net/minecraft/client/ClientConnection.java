// Stand-in for the client's connection to the (integrated) server: its tab list of online players, written from the mod's calls.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_640;
import net.minecraft.server.MinecraftServer;

public class ClientConnection {
    private final class_310 client;

    public ClientConnection(class_310 client) { this.client = client; }

    private static List<class_3222> online() {
        MinecraftServer server = MinecraftServer.current();
        return server == null ? List.of() : server.method_3760().method_14571();
    }

    /** The tab-list entry of an online player, or null (the caller then looks the profile up off-thread). */
    public class_640 method_2871(UUID id) {
        for (class_3222 p : online()) if (p.method_5667().equals(id)) return new class_640(p.method_7334());
        client.pendingLookups.incrementAndGet();
        return null;
    }

    /** UUIDs of the online players. */
    public Collection<UUID> method_31363() {
        List<UUID> ids = new ArrayList<>();
        for (class_3222 p : online()) ids.add(p.method_5667());
        return ids;
    }

    /** Tab-list entries of the online players. */
    public Collection<class_640> method_2880() {
        List<class_640> infos = new ArrayList<>();
        for (class_3222 p : online()) infos.add(new class_640(p.method_7334()));
        return infos;
    }
}
