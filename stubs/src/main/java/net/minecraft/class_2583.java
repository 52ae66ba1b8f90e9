// Stand-in for the game's Style (text colour), written from the mod's calls; immutable.
package net.minecraft;

public final class class_2583 {
    /** EMPTY: no colour. */
    public static final class_2583 field_24360 = new class_2583(null);

    private class_2583(Integer color) {
    }

    /** withColor(ChatFormatting) */
    public class_2583 method_10977(class_124 format) {
        return new class_2583(format.method_532());
    }

    /** withColor(rgb) */
    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb);
    }
}
