/*
 * Gives players who pass the TRADE perk check a discount on a dwarf's trade offers. It runs at the
 * end of updateSpecialPrices, so it works on the offers after the original method has finished.
 * Dwarves with the merchant profession are skipped. Each offer loses a configured percentage of a
 * base count read from that offer, and never less than one.
 */
package io.github.fentato.manas_ascendance.mixin;

import io.github.fentato.manas_ascendance.config.ManasAscendanceConfig;
import io.github.fentato.manas_ascendance.storage.ManasAscendanceStorages;
import io.github.fentato.manas_ascendance.storage.faction.IFaction;
import io.github.fentato.manas_ascendance.util.Perks;
import io.github.manasmods.manascore.config.ConfigRegistry;
import io.github.manasmods.tensura.entity.human.DwarfEntity;
import io.github.manasmods.tensura.entity.template.TensuraMerchantEntity;
import io.github.manasmods.tensura.registry.entity.ai.TensuraVillagerProfessions;

import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1914;
import net.minecraft.class_1937;
import net.minecraft.class_3532;
import net.minecraft.class_3852;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(DwarfEntity.class)
public abstract class MixinDwarf extends TensuraMerchantEntity{

    public MixinDwarf(class_1299<? extends TensuraMerchantEntity> entityType, class_1937 level) {
        super(entityType, level);
    }


    @Inject(method = "updateSpecialPrices(Lnet/minecraft/class_1657;)V", at = @At("TAIL"))
    private void manas_ascendance$applyTradeDiscount(class_1657 player, CallbackInfo ci) {
        // The cast goes through Object because the mixin class extends TensuraMerchantEntity
        // rather than DwarfEntity, so the compiler would reject a direct cast.
        DwarfEntity self = (DwarfEntity)(Object)this;
        class_3852 profession = self.getProfession();

        // dwarves with the merchant profession get no discount
        if (profession == TensuraVillagerProfessions.MERCHANT.get()) return;

        IFaction factionStorage = ManasAscendanceStorages.getFactionStorage(player.method_37908().method_8503().method_30002());


        // check if the player has a faction and if it has the perk
        if (!factionStorage.canUsePerk(player.method_5667(), Perks.TRADE, factionStorage.getFaction(player.method_5667()), player.method_5682())) return;

        for (class_1914 offer : method_8264()) {
            int base = offer.method_8246().method_7947();
            // The percentage is floored: with betterTradeDwarfReduction at 20, a base of 7 gives
            // floor(1.4) = 1 and a base of 12 gives 2.
            int discount = class_3532.method_15357(base * (ConfigRegistry.getConfig(ManasAscendanceConfig.class).Faction.betterTradeDwarfReduction / 100.0D));
            // Math.max keeps at least 1 off, so a base of 3 at 20 percent, which floors 0.6 to 0,
            // still passes -1.
            offer.method_8245(-Math.max(discount, 1));
        }
    }

}
