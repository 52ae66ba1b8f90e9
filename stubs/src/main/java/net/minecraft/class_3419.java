// Stand-in for the game's SoundSource (sound categories), written from the mod's calls.
package net.minecraft;

public enum class_3419 {
    field_15248
}
