// Stand-in for ManasCore's @IntegerArg (an integer argument), written from the mod's calls.
package io.github.manasmods.manascore.command.api.parameter.primitive;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface IntegerArg {
    /** Argument name; blank = auto-generated. */
    String value() default "";
}
