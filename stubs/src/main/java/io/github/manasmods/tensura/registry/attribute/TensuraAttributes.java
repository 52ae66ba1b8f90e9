// Stand-in for Tensura's attribute registry (max aura, max magicule), written from the mod's calls.
package io.github.manasmods.tensura.registry.attribute;

import net.minecraft.class_1320;
import net.minecraft.class_6880;

public class TensuraAttributes {
    public static final class_6880<class_1320> MAX_AURA = class_1320.register("tensura:max_aura", 100);
    public static final class_6880<class_1320> MAX_MAGICULE = class_1320.register("tensura:max_magicule", 100);

    /** Loads the class so both attributes are registered (called from {@code TensuraHost.init}). */
    public static void init() {
    }
}
