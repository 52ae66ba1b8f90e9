/*
 * Mod entry point that starts each subsystem in a fixed order. Registries and storages come first,
 * then handlers, commands, configs and networking. Client-only setup runs last, and only when
 * Platform reports a client environment.
 */
package io.github.fentato.manas_ascendance;

import dev.architectury.platform.Platform;

import io.github.fentato.manas_ascendance.client.ManasAscendanceClient;
import io.github.fentato.manas_ascendance.command.ManasAscendanceCommands;
import io.github.fentato.manas_ascendance.config.ManasAscendanceConfigs;
import io.github.fentato.manas_ascendance.handler.ManasAscendanceHandlers;
import io.github.fentato.manas_ascendance.network.ManasAscendanceNetwork;
import io.github.fentato.manas_ascendance.registry.ManasAscendanceRegistries;
import io.github.fentato.manas_ascendance.storage.ManasAscendanceStorages;

import net.fabricmc.api.EnvType;

public final class ManasAscendance {
    public static final String MOD_ID = "manas_ascendance";

    public static void init(){
        ManasAscendanceRegistries.init();
        ManasAscendanceStorages.init() ;

        ManasAscendanceHandlers.init();
        ManasAscendanceCommands.init();
        ManasAscendanceConfigs.init();
        ManasAscendanceNetwork.init();

        // A dedicated server never reaches ManasAscendanceClient.init. On a client it runs after
        // networking and configs have been initialised.
        if (Platform.getEnv() == EnvType.CLIENT) {
            ManasAscendanceClient.init();
        }
    }
}
