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

    /** isCreative: set by the launcher's {@code host creative}. */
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

    /** addEffect, printed: which effect, its level and how long. */
    @Override
    public boolean method_6092(class_1293 effect) {
        Console.print("effect", profile.getName() + " gets " + effect.getEffect() + " level " + (effect.getAmplifier() + 1)
                + " for " + effect.getDuration() + " ticks");
        return super.method_6092(effect);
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
