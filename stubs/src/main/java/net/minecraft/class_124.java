// Stand-in for the game's ChatFormatting (named text colours), written from the mod's calls; colours and codes chosen here.
package net.minecraft;

public enum class_124 {
    field_1061('r', 0xFF5555),
    field_1060('g', 0x55FF55),
    field_1054('o', 0xFFAA00),
    field_1065('y', 0xFFFF55),
    field_1080('a', 0xAAAAAA),
    field_1077('b', 0x55FFFF),
    field_1075('p', 0xFF55FF);

    private final char code;
    private final int color;

    class_124(char code, int color) {
        this.code = code;
        this.color = color;
    }

    /** getColor: the RGB colour. */
    public Integer method_532() {
        return color;
    }

    public char code() {
        return code;
    }
}
