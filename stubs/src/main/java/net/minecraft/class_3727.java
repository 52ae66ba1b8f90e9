// Stand-in for the game's EntityCollisionContext (a collision query made for an entity), written from the mod's calls.
package net.minecraft;

public class class_3727 implements class_3726 {
    private final class_1297 entity;

    public class_3727(class_1297 entity) {
        this.entity = entity;
    }

    /** The entity, or null. */
    public class_1297 method_32480() {
        return entity;
    }
}
