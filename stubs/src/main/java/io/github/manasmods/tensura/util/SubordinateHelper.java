// Stand-in for Tensura's subordinate helper (the owner of a tamed subordinate), written from the mod's calls.
package io.github.manasmods.tensura.util;

import java.util.UUID;
import net.minecraft.class_1309;
import net.minecraft.class_1321;

public class SubordinateHelper {
    /** The online owner of a tamed entity, or null. */
    public static class_1309 getSubordinateOwner(class_1309 entity) {
        if (!(entity instanceof class_1321 tamable)) return null;
        UUID owner = tamable.method_6139();
        return owner == null ? null : entity.method_37908().method_8503().method_3760().method_14602(owner);
    }
}
