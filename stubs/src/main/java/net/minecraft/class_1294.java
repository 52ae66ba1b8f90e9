// Stand-in for the game's MobEffects (the built-in status effects), written from the mod's calls.
package net.minecraft;

public class class_1294 {
    public static final class_1291 field_5904 = new class_1291("minecraft:speed");
    public static final class_1291 field_5917 = new class_1291("minecraft:haste");
    public static final class_1291 field_5909 = new class_1291("minecraft:slowness");
    public static final class_1291 field_5907 = new class_1291("minecraft:resistance");
    public static final class_1291 field_5910 = new class_1291("minecraft:strength");
}
