// Stand-in for the game's InputConstants (raw key state), written from the mod's calls.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_3675 {
    /** GLFW codes of the keys held down right now (the host holds a key while its press is dispatched). */
    public static final Set<Integer> HELD = new HashSet<>();

    /** Whether the key is down in the window. */
    public static boolean method_15987(long window, int keyCode) {
        return HELD.contains(keyCode);
    }
}
