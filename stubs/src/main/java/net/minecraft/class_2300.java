// Stand-in for the game's EntitySelector (a player name or @a / @p / @s), written from the mod's calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.minecraft.server.MinecraftServer;

public class class_2300 {
    private final String text;

    /** Either a player name or "@a", "@p", "@s". */
    public class_2300(String text) {
        this.text = text;
    }

    /** findPlayers: the matching online players (empty if none). */
    public List<class_3222> method_9813(class_2168 source) {
        MinecraftServer server = source.method_9211();
        List<class_3222> all = server.method_3760().method_14571();
        switch (text) {
            case "@a":
                return new ArrayList<>(all);
            case "@s":
                return source.getEntity() instanceof class_3222 p ? List.of(p) : List.of();
            case "@p":
                return all.stream()
                        .filter(p -> p.method_37908() == source.method_9225())
                        .min(Comparator.comparingDouble(p -> sq(p.method_23317() - source.getX())
                                + sq(p.method_23318() - source.getY()) + sq(p.method_23321() - source.getZ())))
                        .map(List::of).orElse(List.of());
            default:
                class_3222 p = server.method_3760().method_14566(text);
                return p == null ? List.of() : List.of(p);
        }
    }

    private static double sq(double d) {
        return d * d;
    }

    @Override
    public String toString() {
        return text;
    }
}
