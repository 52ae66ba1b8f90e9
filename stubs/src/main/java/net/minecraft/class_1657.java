// Stand-in for the game's Player (a player entity with a game profile), written from the mod's calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import launcher.Console;

public class class_1657 extends class_1309 {
    private final GameProfile profile;
    private boolean creative;

    public class_1657(class_1937 level, GameProfile profile) {
        super(class_1299.PLAYER, level);
        this.profile = profile;
        this.uuid = profile.getId();
    }

    /** getGameProfile */
    public GameProfile method_7334() {
        return profile;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }

    /** isCreative */
    public boolean method_7337() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    /** A player state flag the mod's key handler checks; never set on the stand-in. */
    public boolean method_45015() {
        return false;
    }

    /** displayClientMessage: printed as a line to this player. */
    public void method_7353(class_2561 message, boolean overlay) {
        Console.print(profile.getName(), message.getString());
    }

    @Override
    public void method_43496(class_2561 message) {
        Console.print(profile.getName(), message.getString());
    }
}
