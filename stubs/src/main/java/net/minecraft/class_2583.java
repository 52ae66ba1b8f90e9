// Stand-in for the game's Style (text colour, which nothing on the stand-in reads), written from the mod's calls.
package net.minecraft;

public final class class_2583 {
    /** EMPTY: no colour. */
    public static final class_2583 field_24360 = new class_2583();

    /** withColor(ChatFormatting) */
    public class_2583 method_10977(class_124 format) {
        return this;
    }

    /** withColor(rgb) */
    public class_2583 method_36139(int rgb) {
        return this;
    }
}
