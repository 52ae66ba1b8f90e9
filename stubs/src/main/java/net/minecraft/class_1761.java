// Stand-in for the game's CreativeModeTab, written from the mod's calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1761 {
    private final class_2561 displayName;

    public class_1761(class_2561 displayName) {
        this.displayName = displayName;
    }

    public class_2561 getDisplayName() {
        return displayName;
    }

    /** Plain: the items whose properties put them in this tab, in creation order. */
    public List<class_1792> contents() {
        List<class_1792> items = new ArrayList<>();
        for (class_1792 item : class_1792.WITH_TAB) {
            if (item.getTab().isPresent() && item.getTab().get() == this) items.add(item);
        }
        return items;
    }
}
