// Stand-in for the game's client-side local player: same UUID and name as the server player the client plays as.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;
import net.minecraft.class_1657;
import net.minecraft.class_1937;

public class LocalPlayer extends class_1657 {
    public LocalPlayer(class_1937 level, GameProfile profile) {
        super(level, profile);
    }
}
