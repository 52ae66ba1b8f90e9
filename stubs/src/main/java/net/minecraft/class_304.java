// Stand-in for the game's KeyMapping (a named key binding with a default GLFW key), written from the mod's calls.
package net.minecraft;

public class class_304 {
    private final String name;
    private final int key;
    private final String category;

    public class_304(String name, int keyCode, String category) {
        this.name = name;
        this.key = keyCode;
        this.category = category;
    }

    /** Whether a key event matches this binding. */
    public boolean method_1417(int keyCode, int scanCode) {
        return keyCode == key;
    }

    public String name() { return name; }
    public int key() { return key; }
    public String category() { return category; }
}
