// Stand-in for Tensura's villager profession registry (the professions dwarves can have), written from the mod's calls.
package io.github.manasmods.tensura.registry.entity.ai;

import java.util.function.Supplier;
import net.minecraft.class_3852;

public class TensuraVillagerProfessions {
    private static final class_3852 MERCHANT_PROFESSION = new class_3852("merchant");
    private static final class_3852 SMITH_PROFESSION = new class_3852("smith");
    public static final Supplier<class_3852> MERCHANT = () -> MERCHANT_PROFESSION;
    public static final Supplier<class_3852> SMITH = () -> SMITH_PROFESSION;
}
