// Stand-in for the game's StringRepresentable (a value with a serialized name), written from the mod's calls.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.function.Supplier;

public interface class_3542 {
    /** getSerializedName */
    String method_15434();

    /** fromEnum: a string codec over the constants' serialized names. */
    static <E extends Enum<E> & class_3542> Codec<E> method_28140(Supplier<E[]> values) {
        E[] all = values.get();
        return Codec.STRING.<E>comapFlatMap(name -> {
            for (E e : all) {
                if (e.method_15434().equals(name)) return DataResult.success(e);
            }
            return DataResult.error(() -> "Unknown element name: " + name);
        }, class_3542::method_15434);
    }
}
