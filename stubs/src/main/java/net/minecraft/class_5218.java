// Stand-in for the game's LevelResource (named places inside the world folder), written from the mod's calls.
package net.minecraft;

public class class_5218 {
    /** The player files folder, world/playerdata. */
    public static final class_5218 field_24182 = new class_5218("playerdata");
    /** The world folder itself (the mod resolves "stats" inside it). */
    public static final class_5218 field_24188 = new class_5218(".");

    private final String id;

    public class_5218(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
