// Stand-in for the game's CustomPacketPayload (a mod packet with a type id), written from the mod's calls.
package net.minecraft;

import java.util.function.BiConsumer;
import java.util.function.Function;

public interface class_8710 {
    /** type */
    class_9154<? extends class_8710> method_56479();

    /** codec: from the payload's own write method (payload, buf) and its buffer reader. */
    static <B extends class_2540, T extends class_8710> class_9139<B, T> method_56484(BiConsumer<T, B> encoder, Function<B, T> decoder) {
        return class_9139.of((buf, value) -> encoder.accept(value, buf), decoder);
    }

    /** Type: the payload's id. */
    record class_9154<T extends class_8710>(class_2960 id) {
    }
}
