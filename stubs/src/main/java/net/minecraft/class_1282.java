// Stand-in for the game's DamageSource (what dealt damage, and the entity behind it), written from the mod's calls.
package net.minecraft;

public class class_1282 {
    private final class_1297 attacker;

    public class_1282(class_1297 attacker) {
        this.attacker = attacker;
    }

    /** The entity that caused the damage, or null. */
    public class_1297 method_5529() {
        return attacker;
    }
}
