// Stand-in for the game's CreativeModeTab, written from the mod's calls.
package net.minecraft;

public class class_1761 {
    private final class_2561 displayName;

    public class_1761(class_2561 displayName) {
        this.displayName = displayName;
    }

    public class_2561 getDisplayName() {
        return displayName;
    }
}
