// Stand-in for the game's SoundType (a block's sounds), written from the mod's calls.
package net.minecraft;

public class class_2498 {
    public static final class_2498 field_27197 = new class_2498("field_27197");

    private final String name;

    private class_2498(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
