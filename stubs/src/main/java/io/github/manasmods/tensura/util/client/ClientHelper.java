// Stand-in for Tensura's client helper; particles are not drawn here, so the marker particle is a no-op.
package io.github.manasmods.tensura.util.client;

import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

public final class ClientHelper {
    private ClientHelper() {
    }

    /** Spawns a marker particle showing the item at the block (nothing to show without a renderer). */
    public static void spawnMarkerParticle(class_1937 level, class_2680 state, class_2338 pos, class_1792 item) {
    }
}
