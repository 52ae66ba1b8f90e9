// Stand-in for the game's StreamCodec (writes a value to a buffer and reads it back), written from the mod's calls.
package net.minecraft;

import java.util.function.BiConsumer;
import java.util.function.Function;

public interface class_9139<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    /** unit: writes nothing, always reads the given value. */
    static <B, V> class_9139<B, V> method_56431(V value) {
        return of((buf, v) -> { }, buf -> value);
    }

    /** A codec from a writer and a reader. */
    static <B, V> class_9139<B, V> of(BiConsumer<B, V> encoder, Function<B, V> decoder) {
        return new class_9139<>() {
            public V decode(B buf) {
                return decoder.apply(buf);
            }

            public void encode(B buf, V value) {
                encoder.accept(buf, value);
            }
        };
    }
}
