// Stand-in for Tensura's reset scroll item (full or partial reset on release), written from the mod's mixin target.
package io.github.manasmods.tensura.item.misc;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

public class ResetScrollItem extends class_1792 {
    public static final ResetScrollItem FULL = new ResetScrollItem(new class_1792.class_1793(), true);
    public static final ResetScrollItem PARTIAL = new ResetScrollItem(new class_1792.class_1793(), false);
    /** Whether each player's last released scroll was a full reset. */
    private static final Map<UUID, Boolean> LAST_FULL = new HashMap<>();
    private final boolean fullReset;

    public ResetScrollItem(class_1792.class_1793 properties, boolean fullReset) {
        super(properties);
        this.fullReset = fullReset;
    }

    @Override
    public void method_7840(class_1799 stack, class_1937 level, class_1309 user, int timeLeft) {
        if (user instanceof class_1657 player) LAST_FULL.put(player.method_5667(), fullReset);
    }

    public static boolean isFullReset(class_1657 player) {
        return LAST_FULL.getOrDefault(player.method_5667(), false);
    }
}
