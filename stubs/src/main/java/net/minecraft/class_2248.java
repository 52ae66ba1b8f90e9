// Stand-in for the game's Block, written from the mod's calls.
package net.minecraft;

public class class_2248 extends class_4970 {
    protected final class_2689<class_2248, class_2680> field_10647;
    private class_2680 defaultState;

    public class_2248(class_4970.class_2251 properties) {
        super(properties);
        class_2689.class_2690<class_2248, class_2680> builder = new class_2689.class_2690<>();
        method_9515(builder);
        this.field_10647 = new class_2689<>(new class_2680(this, builder.defaults()));
        this.defaultState = field_10647.method_11664();
    }

    /** Adds this block's state properties. */
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
    }

    protected final void method_9590(class_2680 state) {
        this.defaultState = state;
    }

    /** Plain: the state a fresh placement of this block gets. */
    public class_2680 defaultBlockState() {
        return defaultState;
    }

    public void method_9496(class_2680 state, class_1937 level, class_2338 pos, class_5819 random) {
    }

    protected void method_33614(class_1937 level, class_1657 player, class_2338 pos, class_2680 state) {
    }

    @Override
    public String toString() {
        return "Block{" + getClass().getSimpleName() + "}";
    }
}
