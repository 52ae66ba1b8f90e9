// Stand-in for Tensura's selection helper (a player's name from a UUID), written from the mod's calls.
package io.github.manasmods.tensura.util;

import java.util.UUID;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

public class ObjectSelectionHelper {
    /** The online player's name, else the profile cache's name, else null. */
    public static class_5250 getPlayerNameFromUUID(class_3218 level, UUID uuid) {
        MinecraftServer server = level.method_8503();
        class_3222 player = server.method_3760().method_14602(uuid);
        if (player != null) return class_2561.method_43470(player.method_5477().getString());
        if (server.method_3793() == null) return null;
        return server.method_3793().findById(uuid).map(profile -> class_2561.method_43470(profile.getName())).orElse(null);
    }
}
