/*
 * Keeps a player's faction and titles in line with the alignment of the race chosen in the
 * reincarnation menu. The hook runs at the head of setRace, before the menu's own code, and acts
 * only for Tensura races. MAJIN sets the MAJIN faction and removes HERO. HOLY and DEFAULT both set
 * HOLY and remove DEMON_LORD. CHAOS sets CHAOS and leaves titles alone. Both storages are then
 * marked dirty.
 */
package io.github.fentato.manas_ascendance.mixin;

import io.github.fentato.manas_ascendance.storage.ManasAscendanceStorages;
import io.github.fentato.manas_ascendance.storage.faction.IFaction;
import io.github.fentato.manas_ascendance.storage.titleStorage.ITitle;
import io.github.fentato.manas_ascendance.util.Faction;
import io.github.fentato.manas_ascendance.util.ServerTitle;
import io.github.manasmods.manascore.race.api.ManasRace;
import io.github.manasmods.tensura.menu.ReincarnationMenu;
import io.github.manasmods.tensura.race.TensuraRace;

import net.minecraft.class_1657;
import net.minecraft.class_2168;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ReincarnationMenu.class)
public class MixinReincarnationMenu {

    @Inject(method = "setRace(Lnet/minecraft/class_1657;Lio/github/manasmods/manascore/race/api/ManasRace;ZZ)V",
            at = @At(
                    value = "HEAD"
            )
    )
    private static void manas_ascendance$setRace(class_1657 player, ManasRace race, boolean resetEP, boolean grantUnique, CallbackInfo ci) {
        // Any other ManasRace skips the hook entirely, leaving faction and titles as they were.
        if (race instanceof TensuraRace tensuraRace){
            IFaction factionStorage = ManasAscendanceStorages.getFactionStorage(player.method_37908().method_8503().method_30002());
            ITitle titleStorage = ManasAscendanceStorages.getTitleStorage(player.method_37908().method_8503().method_30002());
            if (factionStorage != null) {

                // The command source is built once, before the switch, and is only used when a
                // title has to be removed.
                class_2168 commandSourceStack = player.method_5671().method_9206(4);
                // The switch has no default branch, so an alignment outside these four cases
                // changes nothing but still reaches both markDirty calls.
                switch (tensuraRace.getAlignment()){
                    case MAJIN:
                        factionStorage.setFaction(player.method_5667(), Faction.MAJIN);
                        // if player has hero title, remove it
                        if (titleStorage.getPlayerTitles(player.method_5667()).contains(ServerTitle.HERO)){
                            titleStorage.removeTitleHolder(ServerTitle.HERO, player.method_5667(), commandSourceStack);
                        }

                        break;
                    case HOLY:
                        factionStorage.setFaction(player.method_5667(), Faction.HOLY);
                        // if player has demonlord title, remove it
                        if (titleStorage.getPlayerTitles(player.method_5667()).contains(ServerTitle.DEMON_LORD)){
                            titleStorage.removeTitleHolder(ServerTitle.DEMON_LORD, player.method_5667(), commandSourceStack);
                        }
                        break;
                    case CHAOS:
                        factionStorage.setFaction(player.method_5667(), Faction.CHAOS);
                        break;
                    // DEFAULT is handled exactly like HOLY, including the DEMON_LORD removal.
                    case DEFAULT:
                        factionStorage.setFaction(player.method_5667(), Faction.HOLY);
                        // if player has demonlord title, remove it
                        if (titleStorage.getPlayerTitles(player.method_5667()).contains(ServerTitle.DEMON_LORD)){
                            titleStorage.removeTitleHolder(ServerTitle.DEMON_LORD, player.method_5667(), commandSourceStack);
                        }
                        break;
                }

                // Both storages are flagged even for CHAOS, although this hook did not change the
                // title storage in that case.
                factionStorage.markDirty();
                titleStorage.markDirty();
            }
        }
    }

}
