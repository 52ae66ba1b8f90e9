/*
 * Keeps a player's faction in step with alignment changes made by the Reverser skill. After
 * turnChaos finishes, the player moves to the CHAOS faction with no title changes. After
 * resetChaos finishes, the faction is rebuilt from the original alignment held in the entity's
 * Tensura existence data, and any title that clashes with it is removed. Both hooks run at the
 * tail, after the skill's own work, and ignore entities that are not players.
 */
package io.github.fentato.manas_ascendance.mixin;

import io.github.fentato.manas_ascendance.storage.ManasAscendanceStorages;
import io.github.fentato.manas_ascendance.storage.faction.IFaction;
import io.github.fentato.manas_ascendance.storage.titleStorage.ITitle;
import io.github.fentato.manas_ascendance.util.Faction;
import io.github.fentato.manas_ascendance.util.ServerTitle;
import io.github.manasmods.tensura.ability.skill.unique.ReverserSkill;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2168;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ReverserSkill.class)
public class MixinReverserSkill {


    // when a player uses the skill to change their alignment to chaos
    @Inject(method = "turnChaos(Lnet/minecraft/class_1309;)V",
            at = @At(
                    value = "TAIL"
            )
    )
    private void manas_ascendance$turnChaos(class_1309 entity, CallbackInfo ci) {

        // Non-player entities leave the faction storage untouched.
        if (!(entity instanceof class_1657 player)) return;

        IFaction factionStorage = ManasAscendanceStorages.getFactionStorage(player.method_37908().method_8503().method_30002());

        // Only the faction changes here, and any HERO or DEMON_LORD title the player holds is
        // kept.
        factionStorage.setFaction(player.method_5667(), Faction.CHAOS);

        factionStorage.markDirty();

    }
    
    // when a player uses the skill to change their alignment back to their original alignment
    @Inject(method = "resetChaos(Lnet/minecraft/class_1309;)V",
            at = @At(
                    value = "TAIL"
            )
    )
    private void manas_ascendance$resetChaos(class_1309 entity, CallbackInfo ci) {
        if(!(entity instanceof class_1657 player)) return;

        IFaction factionStorage = ManasAscendanceStorages.getFactionStorage(player.method_37908().method_8503().method_30002());
        // The original alignment comes from the existence storage, so the faction currently stored
        // for the player plays no part in the result.
        IExistence existence = TensuraStorages.getExistenceFrom(entity);
        ITitle titleStorage = ManasAscendanceStorages.getTitleStorage(player.method_37908().method_8503().method_30002());

        class_2168 commandSourceStack = player.method_5671().method_9206(4);
        // Only HOLY, MAJIN and DEFAULT are handled. A CHAOS or any other original alignment leaves
        // faction and titles as they are, but both storages are still marked dirty.
        switch (existence.getOriginalAlignment()){
            case HOLY:
                // if player has demonlord title, remove it
                if (titleStorage.getPlayerTitles(entity.method_5667()).contains(ServerTitle.DEMON_LORD)){
                    titleStorage.removeTitleHolder(ServerTitle.DEMON_LORD, entity.method_5667(), commandSourceStack );
                }
                factionStorage.setFaction(player.method_5667(), Faction.HOLY);
                break;
            case MAJIN:
                // A MAJIN original alignment removes the HERO title, mirroring the HOLY branch.
                if (titleStorage.getPlayerTitles(entity.method_5667()).contains(ServerTitle.HERO)){
                    titleStorage.removeTitleHolder(ServerTitle.HERO, entity.method_5667(), commandSourceStack);
                }
                factionStorage.setFaction(player.method_5667(), Faction.MAJIN);
                break;
            // Like the reincarnation menu hook, returning to DEFAULT removes a DEMON_LORD title.
            case DEFAULT:
                if (titleStorage.getPlayerTitles(entity.method_5667()).contains(ServerTitle.DEMON_LORD)){
                    titleStorage.removeTitleHolder(ServerTitle.DEMON_LORD, entity.method_5667(), commandSourceStack );
                }
                // DEFAULT alignment maps to the HOLY faction
                factionStorage.setFaction(player.method_5667(), Faction.HOLY);
                break;
        }

        titleStorage.markDirty();

        factionStorage.markDirty();

    }

}
