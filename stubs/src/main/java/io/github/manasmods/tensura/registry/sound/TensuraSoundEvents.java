// Stand-in for Tensura's sound events (the spatial storage sound), written from the mod's calls.
package io.github.manasmods.tensura.registry.sound;

import java.util.function.Supplier;
import net.minecraft.class_2960;
import net.minecraft.class_3414;

public class TensuraSoundEvents {
    private static final class_3414 SPATIAL_STORAGE_SOUND = new class_3414(class_2960.method_60655("tensura", "spatial_storage"));
    public static final Supplier<class_3414> SPATIAL_STORAGE = () -> SPATIAL_STORAGE_SOUND;
}
