// Stand-in for Fabric API's command argument type registry, written from the mod's calls.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.arguments.ArgumentType;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.class_2960;

public final class ArgumentTypeRegistry {
    private static final Map<String, Class<?>> TYPES = new LinkedHashMap<>();

    private ArgumentTypeRegistry() {
    }

    /** Records the argument type class under its id (the id the command tree would carry to clients). */
    public static <A extends ArgumentType<?>> void registerArgumentType(class_2960 id, Class<? extends A> type, Object serializer) {
        if (TYPES.putIfAbsent(id.toString(), type) != null) {
            throw new IllegalArgumentException("Duplicate argument type id " + id);
        }
    }

}
