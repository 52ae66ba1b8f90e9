/*
 * Raises the soul count that the Tensura death handler computes in gainEPEntity when the player in
 * question passes the SOUL perk check. Two injections rewrite the local named souls, one at its
 * first store and one at its second. The first checks the owner of the entity through
 * SubordinateHelper, and the second checks the entity itself when it is a player. Both use the
 * same perk check and the same multiplier, so if the player lacks the perk, the stored value is
 * returned unchanged.
 */
package io.github.fentato.manas_ascendance.mixin;

import io.github.fentato.manas_ascendance.config.ManasAscendanceConfig;
import io.github.fentato.manas_ascendance.storage.ManasAscendanceStorages;
import io.github.fentato.manas_ascendance.storage.faction.IFaction;
import io.github.fentato.manas_ascendance.util.Perks;
import io.github.manasmods.manascore.config.ConfigRegistry;
import io.github.manasmods.tensura.handler.DeathHandler;
import io.github.manasmods.tensura.util.SubordinateHelper;

import net.minecraft.class_1309;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = DeathHandler.class)
public class MixinDeathHandler {

    /**
     * Better Soulsiphon
     * Soul gains of a subordinate's kill are increased for its owner
     */
    @ModifyVariable(
            method = "gainEPEntity(Lnet/minecraft/class_1309;Lnet/minecraft/class_1309;D)V",
            at = @At(
                    value = "STORE",
                    ordinal = 0),
            name = "souls"
    )
    private static double manas_ascendance$soulIncreaseOwner(double souls, class_1309 entity, class_1309 livingEntity, double totalEP) {
        // Any owner that is not a class_1657, including null, fails the pattern match, and souls
        // comes back unchanged.
        if (SubordinateHelper.getSubordinateOwner(entity) instanceof class_1657 player){
            IFaction factionStorage = ManasAscendanceStorages.getFactionStorage(player.method_37908().method_8503().method_30002());
            if (factionStorage.canUsePerk(player.method_5667(), Perks.SOUL, factionStorage.getFaction(player.method_5667()), player.method_5682())){
                // The config value is a percentage: with soulSiphonGainIncrease at 25, a value of
                // 8 souls becomes 8 * 1.25 = 10.
                return souls * (1.0 + ConfigRegistry.getConfig(ManasAscendanceConfig.class).Faction.soulSiphonGainIncrease / 100.0);
            }
        }
        return souls;
    }

    /**
     * Better Soulsiphon
     * Rate of soul gains
     */
    @ModifyVariable(
            method = "gainEPEntity(Lnet/minecraft/class_1309;Lnet/minecraft/class_1309;D)V",
            at = @At(
                    value = "STORE",
                    ordinal = 1),
            name = "souls"
    )
    private static double manas_ascendance$soulIncrease(double souls, class_1309 entity, class_1309 livingEntity, double totalEP) {
        // Unlike the first hook, this one checks the perk on the entity itself, not on its owner.
        if (entity instanceof class_1657 player){
            IFaction factionStorage = ManasAscendanceStorages.getFactionStorage(player.method_37908().method_8503().method_30002());
            if (factionStorage.canUsePerk(player.method_5667(), Perks.SOUL, factionStorage.getFaction(player.method_5667()), player.method_5682())){
                return souls * (1.0 + ConfigRegistry.getConfig(ManasAscendanceConfig.class).Faction.soulSiphonGainIncrease / 100.0);
            }
        }
        return souls;
    }

}
