// Stand-in for the game's and Fabric loader's start-up, run inside one launch's GameLoader: mod entrypoints, server, console.
package launcher;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import dev.architectury.platform.Platform;
import dev.architectury.registry.client.keymappings.KeyMappingRegistry;
import io.github.manasmods.manascore.impl.ManasCoreHost;
import io.github.manasmods.tensura.TensuraHost;
import io.github.manasmods.tensura.event.TensuraLevelEvents;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;
import launcher.client.ClientHost;
import net.fabricmc.api.EnvType;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.server.MinecraftServer;

public final class GameMain {
    private GameMain() {
    }

    /** One launch: called by {@link Launcher} after {@link MixinHost#boot} with java.* types only. */
    public static void launch(String[] args, Supplier<String> console, Consumer<String> out) throws Exception {
        Console.sink = out;
        List<String> argList = List.of(args);
        boolean dedicated = argList.contains("--server");
        Path dir = Path.of(option(argList, "--dir", "run"));
        Files.createDirectories(dir);
        Platform.hostInit(dir, dedicated ? EnvType.SERVER : EnvType.CLIENT);
        if (!dedicated) {
            new class_310();
        }
        TensuraHost.init();
        for (JsonObject mod : MixinHost.modJsons()) {
            callMainEntrypoints(mod);
        }
        TensuraLevelEvents.POST_INIT.invoker().postInit();
        // The registered key mappings, as the game's controls list would show them.
        for (class_304 key : KeyMappingRegistry.MAPPINGS) {
            Console.print("client", "key mapping " + class_2561.method_43471(key.name()).getString() + " ("
                + class_2561.method_43471(key.category()).getString() + "): key " + key.key());
        }
        MinecraftServer server = new MinecraftServer(dir, dedicated);
        ManasCoreHost.serverStarting(server);
        if (!dedicated) {
            server.joinPlayer(option(argList, "--username", "Player"), ClientHost::control);
        }
        HostCommands.register(server.method_3734().method_9235());
        for (String line; !HostCommands.stopping && (line = console.get()) != null; ) {
            if (!line.isBlank()) {
                dispatch(server, line.startsWith("host suggest ") ? line : line.strip());
            }
        }
        server.stop();
    }

    /** Runs one console line; an error prints {@code [console] <message>} and does not end the launch. */
    static void dispatch(MinecraftServer server, String line) {
        try {
            HostCommands.execute(server.method_3734().method_9235(), line.startsWith("/") ? line.substring(1) : line, server.method_3739());
        } catch (CommandSyntaxException e) {
            Console.print("console", e.getMessage());
        } catch (RuntimeException | LinkageError e) {
            e.printStackTrace();
            Console.print("console", e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    /** Calls {@code onInitialize()} on a new instance of each class the mod's {@code main} entrypoints name. */
    private static void callMainEntrypoints(JsonObject mod) throws Exception {
        if (!mod.has("entrypoints") || !mod.getAsJsonObject("entrypoints").has("main")) {
            return;
        }
        for (JsonElement e : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            Class<?> type = Class.forName(e.getAsString(), true, GameMain.class.getClassLoader());
            try {
                type.getMethod("onInitialize").invoke(type.getDeclaredConstructor().newInstance());
            } catch (InvocationTargetException ex) {
                throw ex.getCause() instanceof Exception c ? c : ex;
            }
        }
    }

    private static String option(List<String> args, String name, String fallback) {
        int i = args.indexOf(name);
        return i >= 0 && i + 1 < args.size() ? args.get(i + 1) : fallback;
    }
}
