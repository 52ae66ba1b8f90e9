// Stand-in for the game's BlockEntity, written from the mod's calls.
package net.minecraft;

public class class_2586 {
    private final class_2591<?> type;
    protected class_1937 field_11863;
    protected final class_2338 field_11867;
    private final class_2680 state;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.field_11867 = pos;
        this.state = state;
    }

    /** Plain accessors for the host. */
    public class_2591<?> getType() {
        return type;
    }

    public class_2680 getBlockState() {
        return state;
    }

    public class_1937 getLevel() {
        return field_11863;
    }

    public void setLevel(class_1937 level) {
        this.field_11863 = level;
    }

    /** The block's ticker for this entity in its level, bound to it; null when the block gives none. */
    @SuppressWarnings("unchecked")
    public Runnable ticker() {
        if (!(state.getBlock() instanceof class_2237 block)) return null;
        class_5558<class_2586> t = block.method_31645(field_11863, state, (class_2591<class_2586>) type);
        return t == null ? null : () -> t.tick(field_11863, field_11867, state, this);
    }
}
