// Stand-in for Architectury's DeferredSupplier (an entry resolved after registration), written from the mod's calls.
package dev.architectury.registry.registries;

import java.util.function.Supplier;
import net.minecraft.class_2960;

public interface DeferredSupplier<T> extends Supplier<T> {
    class_2960 getId();

    boolean isPresent();
}
