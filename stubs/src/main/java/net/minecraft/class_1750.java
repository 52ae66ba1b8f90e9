// Stand-in for the game's BlockPlaceContext (a placement being made), written from the mod's calls.
package net.minecraft;

public class class_1750 {
}
