// Stand-in for Tensura's reincarnation menu (choosing a race), written from the mod's mixin target.
package io.github.manasmods.tensura.menu;

import io.github.manasmods.manascore.race.api.ManasRace;
import io.github.manasmods.manascore.race.api.RaceAPI;
import net.minecraft.class_1657;

public class ReincarnationMenu {
    /** Sets the chosen race through ManasCore (which fires its SET_RACE event); the EP and unique-skill flags change nothing here. */
    public static void setRace(class_1657 player, ManasRace race, boolean resetEP, boolean grantUnique) {
        RaceAPI.getRaceFrom(player).setRace(race, false, false);
    }
}
