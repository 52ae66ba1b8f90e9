// Stand-in for the game's AbstractVillager (a merchant entity with offers), written from the mod's calls.
package net.minecraft;

public class class_3988 extends class_1309 {
    private final class_1916 offers = new class_1916();

    public class_3988(class_1299<? extends class_3988> type, class_1937 level) {
        super(type, level);
    }

    /** getOffers */
    public class_1916 method_8264() {
        return offers;
    }
}
