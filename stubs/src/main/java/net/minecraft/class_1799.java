// Stand-in for the game's ItemStack, written from the mod's calls.
package net.minecraft;

public class class_1799 {
    private final class_1792 item;
    private final int count;

    public class_1799(class_1792 item) {
        this(item, 1);
    }

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    /** The count. */
    public int method_7947() {
        return count;
    }
}
