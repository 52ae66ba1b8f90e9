// Stand-in for the game's shared block state properties, written from the mod's calls.
package net.minecraft;

public class class_2741 {
    /** The shared boolean property the mod's gates hold as BLOCK_MOTION. */
    public static final class_2746 field_12515 = new class_2746("field_12515");
}
