// Stand-in for ManasCore's ManasSubConfig (a nested config section), written from the mod's calls.
package io.github.manasmods.manascore.config.api;

public abstract class ManasSubConfig {
}
