// Stand-in for the game's player skin record; comp_1626 is its texture, as the mod reads it.
package net.minecraft.client;

import net.minecraft.class_2960;

public record PlayerSkin(class_2960 comp_1626) {
}
