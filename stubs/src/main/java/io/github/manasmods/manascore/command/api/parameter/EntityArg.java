// Stand-in for ManasCore's @EntityArg (an entity selector argument; the parameter receives the selector), written from the mod's calls.
package io.github.manasmods.manascore.command.api.parameter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface EntityArg {
    Type value() default Type.PLAYER;

    /** Argument name; blank = auto-generated. */
    String name() default "";

    enum Type {
        PLAYER
    }
}
