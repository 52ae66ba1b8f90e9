// Stand-in for the game's BaseEntityBlock (a block that owns a block entity), written from the mod's calls.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public abstract class class_2237 extends class_2248 {
    public class_2237(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    protected abstract MapCodec<? extends class_2237> method_53969();

    /** The block entity for a freshly placed state. */
    public abstract class_2586 method_10123(class_2338 pos, class_2680 state);

    /** The ticker for block entities of this block in the level; plain default: none. */
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state, class_2591<T> type) {
        return null;
    }
}
