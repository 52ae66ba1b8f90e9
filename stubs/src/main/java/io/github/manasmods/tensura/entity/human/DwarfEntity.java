// Stand-in for Tensura's dwarf (a merchant with a profession, smith or merchant), written from the mod's mixin target.
package io.github.manasmods.tensura.entity.human;

import io.github.manasmods.tensura.entity.template.TensuraMerchantEntity;
import io.github.manasmods.tensura.registry.entity.ai.TensuraVillagerProfessions;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1937;

public class DwarfEntity extends TensuraMerchantEntity {
    public static final class_1299<DwarfEntity> TYPE = new class_1299<>("tensura:dwarf");

    public DwarfEntity(class_1299<? extends TensuraMerchantEntity> entityType, class_1937 level) {
        super(entityType, level);
    }

    /** Host: a dwarf in the level, a merchant or a smith. */
    public static DwarfEntity create(class_1937 level, boolean merchant) {
        DwarfEntity dwarf = new DwarfEntity(TYPE, level);
        dwarf.setProfession(merchant ? TensuraVillagerProfessions.MERCHANT.get() : TensuraVillagerProfessions.SMITH.get());
        return dwarf;
    }

    @Override
    public void updateSpecialPrices(class_1657 player) {
        super.updateSpecialPrices(player);
    }
}
