// Stand-in for the game's SingletonArgumentInfo (how an argument type is recreated), written from the mod's calls.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import java.util.function.Supplier;

/** Only registered (ArgumentTypeRegistry); nothing here sends command trees to a client, so it keeps no state. */
public final class class_2319<A extends ArgumentType<?>> {
    private class_2319() {
    }

    /** contextFree */
    public static <A extends ArgumentType<?>> class_2319<A> method_41999(Supplier<A> constructor) {
        return new class_2319<>();
    }
}
