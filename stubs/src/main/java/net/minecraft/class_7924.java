// Stand-in for the game's Registries (keys naming each registry), written from the mod's calls.
package net.minecraft;

public final class class_7924 {
    /** blocks */
    public static final class_5321<?> field_41254 = class_5321.registryKey("block");
    /** items */
    public static final class_5321<?> field_41197 = class_5321.registryKey("item");
    /** block entity types */
    public static final class_5321<?> field_41255 = class_5321.registryKey("block_entity_type");
    /** dimensions (level keys) */
    public static final class_5321<?> field_41223 = class_5321.registryKey("dimension");

    private class_7924() {
    }
}
