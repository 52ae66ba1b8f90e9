// Stand-in for the game's Holder (a reference to a registered value), written from the mod's calls.
package net.minecraft;

public interface class_6880<T> {
    T value();

    static <T> class_6880<T> direct(T value) {
        return () -> value;
    }
}
