// Stand-in for the game's RandomSource (a random number source), written from its callers.
package net.minecraft;

import java.util.Random;

public interface class_5819 {
    int nextInt(int bound);

    static class_5819 create() {
        return new Random()::nextInt;
    }
}
