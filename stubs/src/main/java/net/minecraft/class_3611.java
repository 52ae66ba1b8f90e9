// Stand-in for the game's Fluid, written from the mod's calls.
package net.minecraft;

public class class_3611 {
}
