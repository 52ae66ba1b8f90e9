/*
 * Registers both config objects with the core library's config registry, the general config first.
 */
package io.github.fentato.manas_ascendance.config;

import io.github.manasmods.manascore.config.ConfigRegistry;

public class ManasAscendanceConfigs {
    public static void init() {
        ConfigRegistry.registerConfig(new ManasAscendanceConfig());
        ConfigRegistry.registerConfig(new ChallengeConfig());
    }
}
