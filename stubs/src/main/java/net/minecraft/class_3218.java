// Stand-in for the game's ServerLevel (a server-side level with its players), written from the mod's calls.
package net.minecraft;

import io.github.manasmods.manascore.impl.ManasCoreHost;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final List<class_3222> players = new ArrayList<>();
    private final List<class_1297> entities = new ArrayList<>();

    public class_3218(MinecraftServer server, class_5321<class_1937> dimension) {
        super(dimension, false, server);
    }

    /** players() */
    public List<class_3222> method_18456() {
        return players;
    }

    public void addPlayer(class_3222 player) {
        if (!players.contains(player)) players.add(player);
    }

    public void removePlayer(class_3222 player) {
        players.remove(player);
    }

    /** Adds a non-player entity to this level and attaches its ManasCore storages. */
    public void addEntity(class_1297 entity) {
        entity.setLevel(this);
        ManasCoreHost.attachEntity(entity);
        entities.add(entity);
    }

    /** The non-player entities still in this level. */
    public List<class_1297> getEntities() {
        entities.removeIf(class_1297::isRemoved);
        return entities;
    }
}
