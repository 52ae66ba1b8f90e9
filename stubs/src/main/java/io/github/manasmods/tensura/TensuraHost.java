// Stand-in for Tensura's own start-up, plus the plain entry points the launcher's host actions use.
package io.github.manasmods.tensura;

import io.github.manasmods.tensura.ability.skill.unique.ReverserSkill;
import io.github.manasmods.tensura.entity.human.DwarfEntity;
import io.github.manasmods.tensura.handler.DeathHandler;
import io.github.manasmods.tensura.item.misc.ResetScrollItem;
import io.github.manasmods.tensura.menu.ReincarnationMenu;
import io.github.manasmods.tensura.race.TensuraRace;
import io.github.manasmods.tensura.race.TensuraRaces;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.ExistenceStorage;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;

public final class TensuraHost {
    private TensuraHost() {
    }

    /** Tensura's own init, run before the mod's entrypoints: attributes, the existence storage, the death handler. */
    public static void init() {
        TensuraAttributes.init();
        TensuraStorages.init();
        DeathHandler.init();
    }

    /** Sets an online entity's existence field (alignment, originalAlignment, demonLordSeed, trueHero, trueDemonLord, souls, magicule, aura). */
    public static void setExistence(class_1297 entity, String field, String value) {
        ((ExistenceStorage) TensuraStorages.getExistenceFrom(entity)).set(field, value);
    }

    /** Sets the same field in an offline player's file tag (the root compound of playerdata/UUID.dat). */
    public static void setExistenceInFile(class_2487 playerTag, String field, String value) {
        ExistenceStorage.setInPlayerFile(playerTag, field, value);
    }

    /** Picks a race (human, saint, demon, wicked_oni, orc_lord, vampire, wight) in the reincarnation menu; false if unknown. */
    public static boolean chooseRace(class_1657 player, String raceId) {
        TensuraRace race = TensuraRaces.byId(raceId);
        if (race == null) return false;
        ReincarnationMenu.setRace(player, race, false, false);
        return true;
    }

    /** Uses the Reverser skill: turn to chaos, or reset to the original alignment. */
    public static void reverser(class_1309 entity, boolean chaos) {
        if (chaos) new ReverserSkill().turnChaos(entity);
        else new ReverserSkill().resetChaos(entity);
    }

    /** Releases a full or partial reset scroll. */
    public static void useResetScroll(class_1657 player, boolean full) {
        ResetScrollItem item = full ? ResetScrollItem.FULL : ResetScrollItem.PARTIAL;
        item.method_7840(new class_1799(item), player.method_37908(), player, 0);
    }

    /** A dwarf in the level: a merchant dwarf or a smith dwarf. Call {@code updateSpecialPrices(player)} for its prices. */
    public static DwarfEntity dwarf(class_1937 level, boolean merchant) {
        return DwarfEntity.create(level, merchant);
    }
}
