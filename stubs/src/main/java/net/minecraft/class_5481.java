// Stand-in for the game's FormattedCharSequence (one laid-out line of text), written from its callers.
package net.minecraft;

public interface class_5481 {
    String text();

    static class_5481 of(String text) {
        return () -> text;
    }
}
