// Stand-in for the game's TamableAnimal (an entity with an owner), written from the mod's calls.
package net.minecraft;

import java.util.Objects;
import java.util.UUID;

public class class_1321 extends class_1309 {
    private UUID owner;

    public class_1321(class_1299<? extends class_1321> type, class_1937 level) {
        super(type, level);
    }

    /** getOwnerUUID */
    public UUID method_6139() {
        return owner;
    }

    public void setOwnerUUID(UUID owner) {
        this.owner = owner;
    }

    /** Allied with its owner and the owner's other pets. */
    @Override
    public boolean method_5722(class_1297 other) {
        if (owner == null) return false;
        if (owner.equals(other.method_5667())) return true;
        return other instanceof class_1321 t && Objects.equals(owner, t.owner);
    }
}
