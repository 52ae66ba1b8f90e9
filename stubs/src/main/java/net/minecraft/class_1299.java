// Stand-in for the game's EntityType (the kind of an entity), written from the mod's calls.
package net.minecraft;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1657> PLAYER = new class_1299<>("minecraft:player");
    public static final class_1299<class_1646> VILLAGER = new class_1299<>("minecraft:villager");

    private final String id;

    public class_1299(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return id;
    }
}
