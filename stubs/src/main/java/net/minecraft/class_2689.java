// Stand-in for the game's StateDefinition (a block's properties and base state), written from the mod's calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2689<O, S> {
    private final S baseState;

    public class_2689(S baseState) {
        this.baseState = baseState;
    }

    public S method_11664() {
        return baseState;
    }

    /** Collects the properties a block declares. */
    public static class class_2690<O, S> {
        private final Map<class_2746, Boolean> defaults = new LinkedHashMap<>();

        public class_2690<O, S> method_11667(class_2746... properties) {
            for (class_2746 p : properties) defaults.put(p, false);
            return this;
        }

        /** Plain: every declared property at its first value (false). */
        public Map<class_2746, Boolean> defaults() {
            return defaults;
        }
    }
}
