// Stand-in for the game's MapColor, written from the mod's calls.
package net.minecraft;

public class class_3620 {
    public static final class_3620 field_16008 = new class_3620("field_16008");

    private final String name;

    private class_3620(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
