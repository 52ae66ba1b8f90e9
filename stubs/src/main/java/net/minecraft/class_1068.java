// Stand-in for the game's DefaultPlayerSkin (the skin a UUID gets without a skin service), written from the mod's calls.
package net.minecraft;

import java.util.UUID;
import net.minecraft.client.PlayerSkin;

public class class_1068 {
    private static final PlayerSkin DEFAULT = new PlayerSkin(class_2960.method_60655("minecraft", "textures/entity/player/default.png"));

    /** The default skin for the UUID. */
    public static PlayerSkin method_4648(UUID id) {
        return DEFAULT;
    }
}
