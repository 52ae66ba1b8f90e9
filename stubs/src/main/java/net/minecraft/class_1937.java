// Stand-in for the game's Level (dimension, side, time, placed blocks and block entities, storages), written from the mod's calls.
package net.minecraft;

import io.github.manasmods.manascore.storage.api.Storage;
import io.github.manasmods.manascore.storage.api.StorageHolder;
import io.github.manasmods.manascore.storage.api.StorageKey;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

/**
 * In this stub, a level keeps placed blocks, block entities and their tickers in plain maps keyed
 * by position, and its clocks advance only through tickTime, which does not run the tickers;
 * tickBlockEntities does that separately.
 */
public class class_1937 implements class_4538, StorageHolder {
    public static final class_5321<class_1937> field_25179 = key("overworld");
    public static final class_5321<class_1937> field_25180 = key("the_nether");
    public static final class_5321<class_1937> field_25181 = key("the_end");

    /** isClientSide */
    public final boolean field_9236;
    private final class_5321<class_1937> dimension;
    private final MinecraftServer server;
    private final Map<StorageKey<?>, Storage> manasCoreStorages = new LinkedHashMap<>();
    private final Map<class_2338, class_2680> blocks = new LinkedHashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    private final Map<class_2338, Runnable> tickers = new LinkedHashMap<>();
    private long gameTime;
    private long dayTime;

    public class_1937(class_5321<class_1937> dimension, boolean clientSide, MinecraftServer server) {
        this.dimension = dimension;
        this.field_9236 = clientSide;
        this.server = server;
    }

    private static class_5321<class_1937> key(String path) {
        return class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", path));
    }

    @Override
    public Map<StorageKey<?>, Storage> manasCore$getStorages() {
        return manasCoreStorages;
    }

    /** dimension */
    public class_5321<class_1937> method_27983() {
        return dimension;
    }

    /** isClientSide */
    public boolean method_8608() {
        return field_9236;
    }

    /** getServer (null on a client level) */
    public MinecraftServer method_8503() {
        return server;
    }

    /** getGameTime */
    public long method_8510() {
        return gameTime;
    }

    /** getDayTime */
    public long method_8532() {
        return dayTime;
    }

    /** One game tick: the clocks advance and block entity tickers run. */
    public void tickTime() {
        gameTime++;
        dayTime++;
    }

    public void tickBlockEntities() {
        for (Runnable ticker : new ArrayList<>(tickers.values())) ticker.run();
    }

    /** Places a block state (null removes), replacing the block entity there. */
    public void setBlock(class_2338 pos, class_2680 state) {
        blockEntities.remove(pos);
        tickers.remove(pos);
        if (state == null) {
            blocks.remove(pos);
            return;
        }
        blocks.put(pos, state);
        class_2586 be = state.newBlockEntity(this, pos);
        if (be == null) return;
        blockEntities.put(pos, be);
        Runnable ticker = be.ticker();
        if (ticker != null) tickers.put(pos, ticker);
    }

    /** The placed state, or null for nothing placed (air). */
    @Override
    public class_2680 getBlockState(class_2338 pos) {
        // An unplaced position gives null in this stub, unlike the game's Level, which returns the
        // air block state and never null, so callers here must check for null.
        return blocks.get(pos);
    }

    @Override
    public class_2586 getBlockEntity(class_2338 pos) {
        return blockEntities.get(pos);
    }

    @Override
    public String toString() {
        return dimension.method_29177().toString();
    }
}
