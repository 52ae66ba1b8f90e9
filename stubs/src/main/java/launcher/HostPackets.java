// Stand-in for watching the game's network traffic: the `host packets on|off` console commands and the packet log they switch.
package launcher;

import static launcher.HostCommands.literal;
import static launcher.HostCommands.print;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.RecordComponent;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import net.minecraft.class_2168;

/**
 * While on, every payload delivered by the network stand-in prints as {@code [packet] TYPE to WHO: VALUE}, the value as
 * decoded on the receiving side.
 */
public final class HostPackets {
    private static boolean on;

    private HostPackets() {
    }

    static void register(LiteralArgumentBuilder<class_2168> host) {
        host.then(literal("packets")
            .then(literal("on").executes(c -> {
                on = true;
                print("packet log on");
                return 1;
            }))
            .then(literal("off").executes(c -> {
                on = false;
                print("packet log off");
                return 1;
            })));
    }

    public static boolean on() {
        return on;
    }

    /** The network stand-in's report of one delivered payload, as decoded. */
    public static void decoded(String type, String to, Object value) {
        Console.print("packet", type + " to " + to + ": " + describe(value));
    }

    /** Records by their components, collections and maps (keys sorted) by their elements, other game objects by their getters. */
    static String describe(Object v) {
        try {
            if (v instanceof Optional<?> o) {
                return o.map(HostPackets::describe).orElse("null");
            }
            if (v instanceof Collection<?> c) {
                return c.stream().map(HostPackets::describe).collect(Collectors.joining(", ", "[", "]"));
            }
            if (v instanceof Map<?, ?> m) {
                return m.entrySet().stream().map(e -> describe(e.getKey()) + "=" + describe(e.getValue())).sorted()
                    .collect(Collectors.joining(", ", "{", "}"));
            }
            if (v == null || v instanceof Enum<?> || v.getClass().getName().startsWith("java.")) {
                return String.valueOf(v);
            }
            StringBuilder out = new StringBuilder(v.getClass().getSimpleName()).append('[');
            if (v instanceof Record) {
                for (RecordComponent c : v.getClass().getRecordComponents()) {
                    out.append(out.charAt(out.length() - 1) == '[' ? "" : ", ").append(c.getName()).append('=')
                        .append(describe(c.getAccessor().invoke(v)));
                }
            } else {
                Method[] getters = Arrays.stream(v.getClass().getMethods())
                    .filter(m -> m.getParameterCount() == 0 && m.getDeclaringClass() == v.getClass() && !Modifier.isStatic(m.getModifiers())
                        && (m.getName().startsWith("get") || m.getName().startsWith("is")))
                    .sorted(Comparator.comparing(Method::getName)).toArray(Method[]::new);
                for (Method m : getters) {
                    out.append(out.charAt(out.length() - 1) == '[' ? "" : ", ").append(m.getName()).append('=').append(describe(m.invoke(v)));
                }
            }
            return out.append(']').toString();
        } catch (ReflectiveOperationException e) {
            return v + " (" + e + ")";
        }
    }
}
