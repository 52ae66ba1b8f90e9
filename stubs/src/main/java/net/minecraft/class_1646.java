// Stand-in for the game's Villager (a merchant that prices offers per player), written from the mod's calls.
package net.minecraft;

public class class_1646 extends class_3988 {
    public class_1646(class_1299<? extends class_1646> type, class_1937 level) {
        super(type, level);
    }

    /** updateSpecialPrices: starts from no adjustment for this player (no reputation on the stand-in). */
    public void method_19192(class_1657 player) {
        for (class_1914 offer : method_8264()) offer.resetSpecialPriceDiff();
    }
}
