/*
 * Applies the same TRADE perk discount as the dwarf hook to class_1646 trade offers. It runs at
 * the end of method_19192, so the original price work is done first. There is no profession filter
 * here, and the percentage comes from betterTradeVillagerReduction.
 */
package io.github.fentato.manas_ascendance.mixin;

import io.github.fentato.manas_ascendance.config.ManasAscendanceConfig;
import io.github.fentato.manas_ascendance.storage.ManasAscendanceStorages;
import io.github.fentato.manas_ascendance.storage.faction.IFaction;
import io.github.fentato.manas_ascendance.util.Perks;
import io.github.manasmods.manascore.config.ConfigRegistry;

import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1914;
import net.minecraft.class_1937;
import net.minecraft.class_3532;
import net.minecraft.class_3988;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1646.class)
public abstract class MixinVillager extends class_3988 {


    public MixinVillager(class_1299<? extends class_3988> entityType, class_1937 level) {
        super(entityType, level);
    }


    @Inject(method = "method_19192(Lnet/minecraft/class_1657;)V", at = @At("TAIL"))
    private void manas_ascendance$applyTradeDiscount(class_1657 player, CallbackInfo ci) {

        IFaction factionStorage = ManasAscendanceStorages.getFactionStorage(player.method_37908().method_8503().method_30002());


        // The perk check receives the player's current faction, and a player who fails it keeps
        // every offer as the original method left it.
        if (!factionStorage.canUsePerk(player.method_5667(), Perks.TRADE, factionStorage.getFaction(player.method_5667()), player.method_5682())) return;


        for (class_1914 offer : this.method_8264()){
            int base = offer.method_8246().method_7947();
            // With betterTradeVillagerReduction at 10, a base of 32 gives floor(3.2) = 3, and a
            // base of 5 gives 0, which the next line raises to 1.
            int discount = class_3532.method_15357( base * (ConfigRegistry.getConfig(ManasAscendanceConfig.class).Faction.betterTradeVillagerReduction / 100.0D));
            offer.method_8245(-Math.max(discount, 1));
        }
    }
}
