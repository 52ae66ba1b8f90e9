// Stand-in for the game's RenderShape, written from the mod's calls.
package net.minecraft;

public enum class_2464 {
    field_11458
}
