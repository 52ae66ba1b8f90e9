// Stand-in for the command library's read-only view of a command string with a cursor, written from its callers.
package com.mojang.brigadier;

public interface ImmutableStringReader {
    String getString();

    int getCursor();

    default int getTotalLength() {
        return getString().length();
    }

    default String getRemaining() {
        return getString().substring(getCursor());
    }

    default boolean canRead(int length) {
        return getCursor() + length <= getString().length();
    }

    default boolean canRead() {
        return canRead(1);
    }

    default char peek() {
        return getString().charAt(getCursor());
    }

    default char peek(int offset) {
        return getString().charAt(getCursor() + offset);
    }
}
