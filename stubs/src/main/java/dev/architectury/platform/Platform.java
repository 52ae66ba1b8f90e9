// Stand-in for Architectury's Platform (environment and game/config folders), written from the mod's calls; set by the launcher.
package dev.architectury.platform;

import java.nio.file.Path;
import net.fabricmc.api.EnvType;

public final class Platform {
    private static Path gameFolder = Path.of(".");
    private static EnvType env = EnvType.SERVER;

    private Platform() {
    }

    /** Called by the launcher before any entrypoint runs. */
    public static void hostInit(Path gameFolderPath, EnvType environment) {
        gameFolder = gameFolderPath;
        env = environment;
    }

    public static EnvType getEnv() {
        return env;
    }

    public static Path getConfigFolder() {
        return gameFolder.resolve("config");
    }
}
