package io.github.fentato.manas_ascendance.command.argument;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a command method parameter parsed by FactionArgument; value() names the argument, blank for
 * the generated name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface FactionArg {
    String value() default "";
}
