// Stand-in for the game's NbtAccounter (a size budget for NBT reads), written from the mod's calls; only the unlimited one is used.
package net.minecraft;

public final class class_2505 {
    private class_2505() {
    }

    /** unlimitedHeap: an accounter that never refuses. */
    public static class_2505 method_53898() {
        return new class_2505();
    }
}
