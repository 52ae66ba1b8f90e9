// Stand-in for the game's BlockState (a block with property values), written from the mod's calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2680 {
    private final class_2248 block;
    private final Map<class_2746, Boolean> values;

    public class_2680(class_2248 block, Map<class_2746, Boolean> values) {
        this.block = block;
        this.values = new LinkedHashMap<>(values);
    }

    public class_2680 method_11657(class_2746 property, Boolean value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property.getName() + " as it does not exist in " + block);
        }
        Map<class_2746, Boolean> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new class_2680(block, changed);
    }

    /** Plain accessors for the host. */
    public class_2248 getBlock() {
        return block;
    }

    public Boolean getValue(class_2746 property) {
        return values.get(property);
    }

    /** The block's collision shape for the context's entity (host `walk`). */
    public class_265 collisionShape(class_1922 level, class_2338 pos, class_3726 context) {
        return block.method_9549(this, level, pos, context);
    }

    /** The block entity this state's block makes at pos, already in the level; null if none. */
    public class_2586 newBlockEntity(class_1937 level, class_2338 pos) {
        if (!(block instanceof class_2237 entityBlock)) return null;
        class_2586 be = entityBlock.method_10123(pos, this);
        if (be != null) be.setLevel(level);
        return be;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2680 s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(block) * 31 + values.hashCode();
    }

    @Override
    public String toString() {
        return block + (values.isEmpty() ? "" : values.toString());
    }
}
