// Stand-in for the game's ServerPlayer (a connected player on the server, with stats), written from the mod's calls.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    private int playerKills;
    private long playTime;

    public class_3222(MinecraftServer server, class_3218 level, GameProfile profile) {
        super(level, profile);
        this.field_13995 = server;
    }

    /** serverLevel */
    public class_3218 method_51469() {
        return (class_3218) level;
    }

    /** teleportTo: moves to the level (changing its player list) and position. */
    public void method_14251(class_3218 target, double x, double y, double z, float yRot, float xRot) {
        if (target != level) {
            method_51469().removePlayer(this);
            target.addPlayer(this);
            level = target;
        }
        setPos(x, y, z);
        setRot(yRot, xRot);
    }

    public int getPlayerKills() {
        return playerKills;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setStats(int playerKills, long playTime) {
        this.playerKills = playerKills;
        this.playTime = playTime;
    }

    @Override
    protected void onDeath(class_1282 source) {
        if (source.method_5529() instanceof class_3222 killer) killer.playerKills++;
    }

    @Override
    public void tick() {
        super.tick();
        playTime++;
    }
}
