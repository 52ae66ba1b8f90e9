// Stand-in for the game's PushReaction (how pistons treat a block), written from the mod's calls.
package net.minecraft;

public enum class_3619 {
    field_15975
}
