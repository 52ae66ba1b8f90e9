// Stand-in for ManasCore's @Permission (permission node plus the vanilla permission level required), written from the mod's calls.
package io.github.manasmods.manascore.command.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Permission {
    /** Permission node name (informational here; no permission plugin is present). */
    String value();

    PermissionLevel permissionLevel() default PermissionLevel.GAMEMASTER;

    enum PermissionLevel {
        PLAYER(0), GAMEMASTER(2), ADMIN(3);

        private final int level;

        PermissionLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }
}
