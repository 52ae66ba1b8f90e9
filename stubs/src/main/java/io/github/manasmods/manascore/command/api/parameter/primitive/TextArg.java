// Stand-in for ManasCore's @TextArg (a single-word text argument), written from the mod's calls.
package io.github.manasmods.manascore.command.api.parameter.primitive;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface TextArg {
    /** Argument name; blank = auto-generated. */
    String value() default "";
}
