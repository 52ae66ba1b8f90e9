// Stand-in for the game's SimpleSoundInstance (a sound to play in the UI), written from the mod's calls.
package net.minecraft;

public class class_1109 {
    private final class_3414 sound;

    private class_1109(class_3414 sound) { this.sound = sound; }

    /** A UI sound at this pitch. */
    public static class_1109 method_47978(class_3414 sound, float pitch) { return new class_1109(sound); }

    public class_3414 sound() { return sound; }
}
