// Stand-in for the game's VillagerProfession, written from the mod's calls.
package net.minecraft;

public class class_3852 {
    private final String name;

    public class_3852(String name) {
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
