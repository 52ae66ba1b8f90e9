// Stand-in for the game's BlockGetter (read access to placed blocks), written from the mod's calls.
package net.minecraft;

public interface class_1922 {
    class_2680 getBlockState(class_2338 pos);

    class_2586 getBlockEntity(class_2338 pos);
}
