// Stand-in for Tensura's simple block item (an item placing its block), written from the mod's calls.
package io.github.manasmods.tensura.item.misc;

import net.minecraft.class_1792;
import net.minecraft.class_2248;

public class SimpleBlockItem extends class_1792 {
    private final class_2248 block;

    public SimpleBlockItem(class_2248 block, class_1792.class_1793 properties) {
        super(properties);
        this.block = block;
    }

    public class_2248 getBlock() {
        return block;
    }
}
