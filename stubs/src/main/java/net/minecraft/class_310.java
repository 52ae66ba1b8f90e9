// Stand-in for the game's Minecraft client: the local player, open screen, connection, sound, skins, session service and task queue (no real game loop), written from the mod's calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import launcher.Console;
import net.minecraft.client.ClientConnection;
import net.minecraft.client.LocalPlayer;
import net.minecraft.client.PlayerSkin;
import net.minecraft.server.MinecraftServer;

public class class_310 {
    /** GUI size the screens are laid out in. */
    public static final int WIDTH = 480, HEIGHT = 270;
    private static class_310 instance;

    /** The local player (null until the client plays as someone). */
    public class_1657 field_1724;
    /** The open screen, or null. */
    public class_437 field_1755;
    /** The client level: the level of the player played as. */
    public class_1937 field_1687;
    private ClientConnection connection;
    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    /** Off-thread profile lookups still to report back through {@link #execute}. */
    public final AtomicInteger pendingLookups = new AtomicInteger();
    private volatile Thread hostThread = Thread.currentThread();

    /** Created by the launcher in client mode; becomes {@link #method_1551()}. */
    public class_310() {
        instance = this;
    }

    /** The client, or null on a dedicated server. */
    public static class_310 method_1551() {
        return instance;
    }

    /** Opens the screen (laid out at once), or closes the open one with null. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.init(this, WIDTH, HEIGHT);
    }

    /** The connection (tab list of online players), null while not playing. */
    public ClientConnection method_1562() {
        return connection;
    }

    /** Runs the task on the client thread (queued; the host drains the queue after each action). */
    public void execute(Runnable task) {
        tasks.add(task);
        if (Thread.currentThread() != hostThread) pendingLookups.updateAndGet(n -> Math.max(0, n - 1));
    }

    /** Sound manager; method_4873 plays a sound instance. */
    public Sounds method_1483() { return SOUNDS; }
    /** Skin manager. */
    public Skins method_1582() { return SKINS; }
    /** Session (profile) service. */
    public Sessions method_1495() { return SESSIONS; }
    /** Window. */
    public Window method_22683() { return WINDOW; }
    /** Texture manager. */
    public Textures method_1531() { return TEXTURES; }

    // ---- host side ----
    /** Plays as this server player from now on: a client-side player with its UUID and name. */
    public void playAs(class_3222 serverPlayer) {
        method_1507(null);
        field_1687 = serverPlayer.method_37908();
        field_1724 = new LocalPlayer(field_1687, serverPlayer.method_7334());
        connection = new ClientConnection(this);
    }

    /** Waits (up to 5 s) for off-thread lookups, then runs the queued tasks. */
    public void runTasks() {
        hostThread = Thread.currentThread();
        long end = System.currentTimeMillis() + 5000;
        while (pendingLookups.get() > 0 && System.currentTimeMillis() < end) {
            try { Thread.sleep(2); } catch (InterruptedException e) { Thread.currentThread().interrupt(); break; }
        }
        for (Runnable r; (r = tasks.poll()) != null; ) r.run();
    }

    private static final Sounds SOUNDS = new Sounds();
    private static final Skins SKINS = new Skins();
    private static final Sessions SESSIONS = new Sessions();
    private static final Window WINDOW = new Window();
    private static final Textures TEXTURES = new Textures();

    /** Sound manager: a played sound is printed as {@code [sound] id}. */
    public static class Sounds {
        public void method_4873(class_1109 sound) { Console.print("sound", String.valueOf(sound.sound())); }
    }

    /** Skin manager: every profile gets the default skin for its UUID (no skin service here). */
    public static class Skins {
        public CompletableFuture<PlayerSkin> method_52863(GameProfile profile) {
            return CompletableFuture.completedFuture(class_1068.method_4648(profile.getId()));
        }
    }

    /** Session service: profiles known to the server (online, or in its profile cache). */
    public static class Sessions {
        public record ProfileResult(GameProfile profile) {}

        public ProfileResult fetchProfile(UUID id, boolean requireSecure) {
            MinecraftServer server = MinecraftServer.current();
            class_3222 online = server == null ? null : server.method_3760().method_14602(id);
            Optional<GameProfile> p = online != null ? Optional.of(online.method_7334())
                    : server != null && server.method_3793() != null ? server.method_3793().findById(id) : Optional.empty();
            // A named profile is reported back twice (name, then skin).
            if (p.isPresent() && p.get().getName() != null && instance != null) instance.pendingLookups.incrementAndGet();
            return p.map(ProfileResult::new).orElse(null);
        }
    }

    /** The window; its handle is only passed to key queries. */
    public static class Window {
        public long method_4490() { return 1L; }
    }

    /** Texture manager; textures have nothing to set up here. */
    public static class Textures {
        public Texture method_4619(class_2960 id) { return new Texture(); }
    }

    public static class Texture {
        /** Sets blur/mipmap filtering (nothing to do without a renderer). */
        public void method_4527(boolean blur, boolean mipmap) {}
    }
}
