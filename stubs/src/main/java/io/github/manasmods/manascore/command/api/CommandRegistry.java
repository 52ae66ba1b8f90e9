// Stand-in for ManasCore's CommandRegistry: turns @Command/@Execute/@...Arg classes into Brigadier nodes, written from the mod's calls.
package io.github.manasmods.manascore.command.api;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import io.github.manasmods.manascore.command.api.CommandArgumentRegistrationEvent.ArgumentFactory;
import io.github.manasmods.manascore.command.api.CommandArgumentRegistrationEvent.ArgumentHandler;
import io.github.manasmods.manascore.command.api.CommandArgumentRegistrationEvent.ValueExtractor;
import io.github.manasmods.manascore.command.api.parameter.EntityArg;
import io.github.manasmods.manascore.command.api.parameter.SenderArg;
import io.github.manasmods.manascore.command.api.parameter.primitive.DoubleArg;
import io.github.manasmods.manascore.command.api.parameter.primitive.IntegerArg;
import io.github.manasmods.manascore.command.api.parameter.primitive.LiteralArg;
import io.github.manasmods.manascore.command.api.parameter.primitive.TextArg;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2300;

public final class CommandRegistry {
    private static final List<Class<?>> COMMANDS = new ArrayList<>();

    private CommandRegistry() {
    }

    public static void registerCommand(Class<?> commandClass) {
        if (!commandClass.isAnnotationPresent(Command.class)) {
            throw new IllegalArgumentException(commandClass.getName() + " is not annotated with @Command");
        }
        COMMANDS.add(commandClass);
    }

    /**
     * Host: fires {@link CommandArgumentRegistrationEvent}, then registers every command class into the dispatcher.
     * Each {@code @Execute} method becomes one chain of nodes; Brigadier merges chains sharing names.
     */
    public static void buildAll(CommandDispatcher<class_2168> dispatcher) {
        Map<Class<? extends Annotation>, ArgumentFactory> factories = new HashMap<>();
        CommandArgumentRegistrationEvent.ArgumentRegistry registry = new CommandArgumentRegistrationEvent.ArgumentRegistry() {
            @Override
            public <T> void register(Class<T> valueType, Class<? extends Annotation> annotationType, ArgumentFactory factory) {
                factories.put(annotationType, factory);
            }
        };
        CommandArgumentRegistrationEvent.EVENT.invoker().register(registry, dispatcher, null);
        for (Class<?> command : COMMANDS) {
            addClass(dispatcher, factories, command, new ArrayList<>());
        }
    }

    private static void addClass(CommandDispatcher<class_2168> dispatcher, Map<Class<? extends Annotation>, ArgumentFactory> factories,
                                 Class<?> type, List<Supplier<ArgumentBuilder<class_2168, ?>>> parents) {
        Command command = type.getAnnotation(Command.class);
        if (command == null) {
            throw new IllegalArgumentException(type.getName() + " is not annotated with @Command");
        }
        Permission permission = type.getAnnotation(Permission.class);
        List<Supplier<ArgumentBuilder<class_2168, ?>>> path = new ArrayList<>(parents);
        path.add(() -> {
            LiteralArgumentBuilder<class_2168> literal = class_2170.method_9247(command.value());
            if (permission != null) {
                int level = permission.permissionLevel().getLevel();
                literal.requires(source -> source.method_9259(level));
            }
            return literal;
        });
        Object[] instance = new Object[1];
        for (Method method : type.getDeclaredMethods()) {
            if (method.isAnnotationPresent(Execute.class)) {
                addMethod(dispatcher, factories, type, instance, method, path);
            }
        }
        for (Class<?> sub : command.subCommands()) {
            addClass(dispatcher, factories, sub, path);
        }
    }

    private static void addMethod(CommandDispatcher<class_2168> dispatcher, Map<Class<? extends Annotation>, ArgumentFactory> factories,
                                  Class<?> type, Object[] instance, Method method, List<Supplier<ArgumentBuilder<class_2168, ?>>> classPath) {
        List<ArgumentBuilder<class_2168, ?>> nodes = new ArrayList<>();
        for (Supplier<ArgumentBuilder<class_2168, ?>> s : classPath) {
            nodes.add(s.get());
        }
        Parameter[] params = method.getParameters();
        List<List<ValueExtractor>> extractors = new ArrayList<>();
        for (int i = 0; i < params.length; i++) {
            Parameter p = params[i];
            String autoName = p.isNamePresent() ? p.getName() : "arg" + i;
            List<ValueExtractor> values = new ArrayList<>();
            extractors.add(values);
            ArgumentHandler handler = new ArgumentHandler() {
                @Override
                public String getAutoGeneratedArgumentName() {
                    return autoName;
                }

                @Override
                public void addNode(ArgumentBuilder<class_2168, ?> node) {
                    nodes.add(node);
                }

                @Override
                public void addValueExtractor(ValueExtractor extractor) {
                    values.add(extractor);
                }
            };
            buildParameter(factories, p, handler, type, method);
        }
        method.setAccessible(true);
        ArgumentBuilder<class_2168, ?> last = nodes.get(nodes.size() - 1);
        last.executes(ctx -> {
            Object[] args = new Object[params.length];
            for (int i = 0; i < params.length; i++) {
                List<ValueExtractor> values = extractors.get(i);
                args[i] = values.isEmpty() ? null : values.get(0).extract(ctx);
            }
            return invoke(type, instance, method, args);
        });
        for (int i = nodes.size() - 1; i > 0; i--) {
            nodes.get(i - 1).then(nodes.get(i));
        }
        dispatcher.register((LiteralArgumentBuilder<class_2168>) nodes.get(0));
    }

    private static void buildParameter(Map<Class<? extends Annotation>, ArgumentFactory> factories, Parameter p, ArgumentHandler handler,
                                       Class<?> type, Method method) {
        String name = handler.getAutoGeneratedArgumentName();
        LiteralArg literal = p.getAnnotation(LiteralArg.class);
        IntegerArg integerArg = p.getAnnotation(IntegerArg.class);
        DoubleArg doubleArg = p.getAnnotation(DoubleArg.class);
        TextArg textArg = p.getAnnotation(TextArg.class);
        EntityArg entityArg = p.getAnnotation(EntityArg.class);
        if (p.isAnnotationPresent(SenderArg.class)) {
            handler.addValueExtractor(ctx -> ctx.getSource());
        } else if (literal != null) {
            handler.addNode(class_2170.method_9247(literal.value()));
            handler.addValueExtractor(ctx -> literal.value());
        } else if (integerArg != null) {
            String n = integerArg.value().isBlank() ? name : integerArg.value();
            handler.addNode(class_2170.method_9244(n, IntegerArgumentType.integer()));
            handler.addValueExtractor(ctx -> ctx.getArgument(n, Integer.class));
        } else if (doubleArg != null) {
            String n = doubleArg.value().isBlank() ? name : doubleArg.value();
            handler.addNode(class_2170.method_9244(n, DoubleArgumentType.doubleArg()));
            handler.addValueExtractor(ctx -> ctx.getArgument(n, Double.class));
        } else if (textArg != null) {
            String n = textArg.value().isBlank() ? name : textArg.value();
            handler.addNode(class_2170.method_9244(n, StringArgumentType.word()));
            handler.addValueExtractor(ctx -> ctx.getArgument(n, String.class));
        } else if (entityArg != null) {
            String n = entityArg.name().isBlank() ? name : entityArg.name();
            handler.addNode(class_2170.method_9244(n, class_2186.method_9308()));
            handler.addValueExtractor(ctx -> ctx.getArgument(n, class_2300.class));
        } else {
            for (Annotation annotation : p.getAnnotations()) {
                ArgumentFactory factory = factories.get(annotation.annotationType());
                if (factory != null) {
                    factory.create(annotation, handler);
                    return;
                }
            }
            throw new IllegalStateException("No command argument handler for parameter " + p + " of " + type.getName() + "." + method.getName());
        }
    }

    private static int invoke(Class<?> type, Object[] instance, Method method, Object[] args) throws CommandSyntaxException {
        try {
            Object target = null;
            if (!Modifier.isStatic(method.getModifiers())) {
                if (instance[0] == null) {
                    Constructor<?> constructor = type.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    instance[0] = constructor.newInstance();
                }
                target = instance[0];
            }
            Object result = method.invoke(target, args);
            if (result instanceof Boolean b) {
                return b ? 1 : 0;
            }
            return result instanceof Number n ? n.intValue() : 1;
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof CommandSyntaxException cse) throw cse;
            if (cause instanceof RuntimeException re) throw re;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot run command method " + type.getName() + "." + method.getName(), e);
        }
    }
}
