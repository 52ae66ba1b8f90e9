// Stand-in for the game's PlayerInfo (a tab-list entry: profile and skin), written from the mod's calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.PlayerSkin;

public class class_640 {
    private final GameProfile profile;

    public class_640(GameProfile profile) { this.profile = profile; }

    /** The profile. */
    public GameProfile method_2966() { return profile; }
    /** The skin. */
    public PlayerSkin method_52810() { return class_1068.method_4648(profile.getId()); }
}
