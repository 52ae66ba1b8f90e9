// Stand-in for the game's Attribute (an entity attribute with an id and a default value), written from the mod's calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1320 {
    private static final Map<String, class_6880<class_1320>> BY_ID = new LinkedHashMap<>();
    private final String id;
    private final double defaultValue;

    public class_1320(String id, double defaultValue) {
        this.id = id;
        this.defaultValue = defaultValue;
    }

    /** Creates the attribute and remembers its holder under the id. */
    public static class_6880<class_1320> register(String id, double defaultValue) {
        return BY_ID.computeIfAbsent(id, k -> class_6880.direct(new class_1320(id, defaultValue)));
    }

    public static class_6880<class_1320> byId(String id) {
        return BY_ID.get(id);
    }

    public static Iterable<class_6880<class_1320>> all() {
        return BY_ID.values();
    }

    public String getId() {
        return id;
    }

    public double getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String toString() {
        return id;
    }
}
