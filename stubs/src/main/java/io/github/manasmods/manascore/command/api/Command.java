// Stand-in for ManasCore's @Command (a command literal with nested sub-command classes), written from the mod's calls.
package io.github.manasmods.manascore.command.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Command {
    /** The literal this class adds to the command path. */
    String value();

    Class<?>[] subCommands() default {};
}
