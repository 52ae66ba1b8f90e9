// Stand-in for Tensura's merchant entity base (a trading entity with a profession), written from the mod's calls.
package io.github.manasmods.tensura.entity.template;

import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3852;
import net.minecraft.class_3988;

public abstract class TensuraMerchantEntity extends class_3988 {
    private class_3852 profession;

    public TensuraMerchantEntity(class_1299<? extends TensuraMerchantEntity> entityType, class_1937 level) {
        super(entityType, level);
    }

    public class_3852 getProfession() {
        return profession;
    }

    public void setProfession(class_3852 profession) {
        this.profession = profession;
    }

    /** Adjusts this merchant's offer prices for the trading player; the stand-in makes no adjustment of its own. */
    public void updateSpecialPrices(class_1657 player) {
    }
}
