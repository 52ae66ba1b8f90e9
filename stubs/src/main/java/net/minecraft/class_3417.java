// Stand-in for the game's SoundEvents (the built-in sounds), written from the mod's calls.
package net.minecraft;

public class class_3417 {
    /** The click the mod's menu buttons play. */
    public static final class_3414 field_15015 = new class_3414(class_2960.method_60655("minecraft", "ui.button.click"));
}
