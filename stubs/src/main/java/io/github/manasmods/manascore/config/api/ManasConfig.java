// Stand-in for ManasCore's ManasConfig (a config object saved as config/<getFileName()>.json), written from the mod's calls.
package io.github.manasmods.manascore.config.api;

/** Public non-static fields are the config entries; {@link ManasSubConfig} fields become nested sections. */
public abstract class ManasConfig {
    /** File name under the config folder, without ".json"; may contain sub-folders. */
    public abstract String getFileName();
}
