// Stand-in for the game's Entity (identity, level, position, name, storages), written from the mod's calls.
package net.minecraft;

import io.github.manasmods.manascore.storage.api.Storage;
import io.github.manasmods.manascore.storage.api.StorageHolder;
import io.github.manasmods.manascore.storage.api.StorageKey;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

/**
 * In this stub, an entity has no team, sound or ticking logic: isAlliedTo always gives false,
 * playSound does nothing and tick is empty, unlike the game's Entity, which checks scoreboard
 * teams and ticks itself each game tick.
 */
public class class_1297 implements StorageHolder {
    private final Map<StorageKey<?>, Storage> manasCoreStorages = new LinkedHashMap<>();
    private final class_1299<?> type;
    protected class_1937 level;
    protected UUID uuid = UUID.randomUUID();
    protected double x, y, z;
    protected float yRot, xRot;
    private String customName;
    private boolean removed;

    public class_1297(class_1299<?> type, class_1937 level) {
        this.type = type;
        this.level = level;
    }

    @Override
    public Map<StorageKey<?>, Storage> manasCore$getStorages() {
        return manasCoreStorages;
    }

    public class_1299<?> getType() {
        return type;
    }

    /** getUUID */
    public UUID method_5667() {
        return uuid;
    }

    /** level() */
    public class_1937 method_37908() {
        return level;
    }

    public void setLevel(class_1937 level) {
        this.level = level;
    }

    /** getServer: the level's server, null on a client. */
    public MinecraftServer method_5682() {
        return level == null ? null : level.method_8503();
    }

    /** getName */
    public class_2561 method_5477() {
        // Without a custom name, this stub uses the type id as literal text, where the game's
        // Entity shows the entity type's translated description.
        return class_2561.method_43470(customName != null ? customName : type.getId());
    }

    public void setCustomName(String name) {
        this.customName = name;
    }

    /** A command source at this entity, with the permission level the server gives it. */
    public class_2168 method_5671() {
        MinecraftServer server = method_5682();
        int permission = server == null ? 0 : server.getPermissionLevel(this);
        return new class_2168(server, level instanceof class_3218 sl ? sl : null, this,
                method_5477().getString(), permission, false, x, y, z);
    }

    /** sendSystemMessage: entities other than players ignore it. */
    public void method_43496(class_2561 message) {
    }

    /** playSound: no sound on the server stand-in. */
    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
    }

    /** isAlliedTo */
    public boolean method_5722(class_1297 other) {
        return false;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    /** getYRot */
    public float method_36454() {
        return yRot;
    }

    /** blockPosition */
    public class_2338 method_24515() {
        return class_2338.method_49637(x, y, z);
    }

    public int method_31477() {
        return (int) Math.floor(x);
    }

    public int method_31479() {
        return (int) Math.floor(z);
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    /** One game tick. */
    public void tick() {
    }
}
