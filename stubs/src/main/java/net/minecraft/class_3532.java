// Stand-in for the game's Mth (math helpers), written from the mod's calls.
package net.minecraft;

public final class class_3532 {
    private class_3532() {
    }

    /** floor */
    public static int method_15357(double value) {
        return (int) Math.floor(value);
    }

    /** clamp */
    public static float method_15363(float value, float min, float max) {
        return Math.min(Math.max(value, min), max);
    }
}
