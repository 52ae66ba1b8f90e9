// Stand-in for the game's LevelReader (a readable level), written from the mod's calls.
package net.minecraft;

public interface class_4538 extends class_1922 {
}
