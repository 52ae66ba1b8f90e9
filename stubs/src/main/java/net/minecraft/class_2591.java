// Stand-in for the game's BlockEntityType (+ its Builder), written from the mod's calls.
package net.minecraft;

import java.util.Set;

public class class_2591<T extends class_2586> {
    private final Factory<T> factory;
    private final Set<class_2248> blocks;

    public class_2591(Factory<T> factory, Set<class_2248> blocks) {
        this.factory = factory;
        this.blocks = blocks;
    }

    /** Plain: a new block entity of this type. */
    public T create(class_2338 pos, class_2680 state) {
        return factory.create(pos, state);
    }

    /** Plain: whether this type belongs to the state's block. */
    public boolean isValid(class_2680 state) {
        return blocks.contains(state.getBlock());
    }

    /** Makes a block entity for a position and state (plain name). */
    @FunctionalInterface
    public interface Factory<T extends class_2586> {
        T create(class_2338 pos, class_2680 state);
    }

    public static final class class_2592<T extends class_2586> {
        private final Factory<T> factory;
        private final Set<class_2248> blocks;

        private class_2592(Factory<T> factory, Set<class_2248> blocks) {
            this.factory = factory;
            this.blocks = blocks;
        }

        public static <T extends class_2586> class_2592<T> method_20528(Factory<T> factory, class_2248... blocks) {
            return new class_2592<>(factory, Set.of(blocks));
        }

        /** Builds the type; the argument is the data fixer type, unused here. */
        public class_2591<T> method_11034(Object dataType) {
            return new class_2591<>(factory, blocks);
        }
    }
}
