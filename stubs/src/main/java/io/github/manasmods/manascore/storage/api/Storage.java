// Stand-in for ManasCore's Storage (NBT-saved data attached to a level or entity), written from the mod's calls.
package io.github.manasmods.manascore.storage.api;

import net.minecraft.class_2487;

public abstract class Storage {
    protected final StorageHolder holder;
    private boolean dirty;

    protected Storage(StorageHolder holder) {
        this.holder = holder;
    }

    public StorageHolder getHolder() {
        return holder;
    }

    /** Flags the storage as changed, so the next save writes it. */
    public void markDirty() {
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    /** Host: called after the storage was written. */
    public void clearDirty() {
        dirty = false;
    }

    public abstract void save(class_2487 tag);

    public abstract void load(class_2487 tag);
}
