// Stand-in for the game's BooleanProperty (a true/false block state property), written from the mod's calls.
package net.minecraft;

public class class_2746 {
    private final String name;

    public class_2746(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
