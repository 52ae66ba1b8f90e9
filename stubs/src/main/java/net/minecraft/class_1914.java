// Stand-in for the game's MerchantOffer (one trade: cost and result, with a special price adjustment), written from the mod's calls.
package net.minecraft;

public class class_1914 {
    private final class_1799 costA;
    private final class_1799 result;
    private int specialPriceDiff;

    public class_1914(class_1799 costA, class_1799 result) {
        this.costA = costA;
        this.result = result;
    }

    /** The base first cost. */
    public class_1799 method_8246() {
        return costA;
    }

    public class_1799 getResult() {
        return result;
    }

    /** addToSpecialPriceDiff */
    public void method_8245(int add) {
        specialPriceDiff += add;
    }

    public void resetSpecialPriceDiff() {
        specialPriceDiff = 0;
    }

    /** What the player pays: base count plus the adjustment, at least 1. */
    public int getPrice() {
        return Math.max(1, costA.method_7947() + specialPriceDiff);
    }
}
