// Stand-in for the game's CollisionContext, written from the mod's calls.
package net.minecraft;

public interface class_3726 {
    /** Plain: the context of an entity moving into a block. */
    static class_3726 of(class_1297 entity) {
        return new class_3727(entity);
    }

    /** Plain: a context with no entity. */
    static class_3726 empty() {
        return new class_3727(null);
    }
}
