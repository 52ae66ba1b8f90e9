// Stand-in for Tensura's leaves block template (its "never" block predicate), written from the mod's calls.
package io.github.manasmods.tensura.block.template;

import net.minecraft.class_1922;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

public class SimpleLeaves {
    public static boolean never(class_2680 state, class_1922 getter, class_2338 pos) {
        return false;
    }
}
