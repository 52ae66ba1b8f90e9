// Stand-in for the game's Shapes (shape factory), written from the mod's calls.
package net.minecraft;

public class class_259 {
    private static final class_265 EMPTY = new class_265(0, 0, 0, 0, 0, 0);
    private static final class_265 BLOCK = new class_265(0, 0, 0, 1, 1, 1);

    /** The full block. */
    public static class_265 method_1077() {
        return BLOCK;
    }

    /** No shape. */
    public static class_265 method_1073() {
        return EMPTY;
    }
}
