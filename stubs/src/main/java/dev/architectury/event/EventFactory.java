// Stand-in for Architectury's EventFactory: builds events whose invoker calls all listeners, written from the mod's calls.
package dev.architectury.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;

public final class EventFactory {
    private EventFactory() {
    }

    /** Invoker calls every listener in registration order; returns nothing useful. */
    public static <T> Event<T> createLoop(Class<T> type) {
        return new Event<>(listeners -> proxy(type, listeners, false));
    }

    /** Invoker calls listeners until one returns a non-pass {@link EventResult}, which it returns; else pass. */
    public static <T> Event<T> createEventResult(Class<T> type) {
        return new Event<>(listeners -> proxy(type, listeners, true));
    }

    private static <T> T proxy(Class<T> type, List<T> listeners, boolean stopOnResult) {
        Object p = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return switch (method.getName()) {
                    case "equals" -> self == args[0];
                    case "hashCode" -> System.identityHashCode(self);
                    default -> "Invoker<" + type.getSimpleName() + ">";
                };
            }
            for (T listener : listeners) {
                Object result = call(method, listener, args);
                // A listener that returns null is skipped and the loop goes on, whereas
                // Architectury's invoker requires each listener's result to be non-null.
                if (stopOnResult && result instanceof EventResult r && r.interruptsFurtherEvaluation()) {
                    return r;
                }
            }
            // A loop event whose method returns a primitive gets zero or false here, where
            // Architectury's loop invoker returns null.
            return stopOnResult && method.getReturnType() == EventResult.class ? EventResult.pass() : defaultValue(method);
        });
        return type.cast(p);
    }

    private static Object call(Method method, Object listener, Object[] args) throws Throwable {
        try {
            method.setAccessible(true);
            return method.invoke(listener, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    private static Object defaultValue(Method method) {
        Class<?> r = method.getReturnType();
        if (r == boolean.class) return false;
        if (r == int.class) return 0;
        if (r == long.class) return 0L;
        if (r == float.class) return 0f;
        if (r == double.class) return 0d;
        return null;
    }
}
