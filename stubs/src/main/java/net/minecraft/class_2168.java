// Stand-in for the game's CommandSourceStack (who runs a command: output, permission, level, entity), written from the mod's calls.
package net.minecraft;

import java.util.function.Supplier;
import launcher.Console;
import net.minecraft.server.MinecraftServer;

/**
 * In this stub, output from the source goes to the launcher console under the source's name rather
 * than to the entity.
 */
public class class_2168 {
    private final MinecraftServer server;
    private final class_3218 level;
    private final class_1297 entity;
    private final String name;
    private final int permission;
    private final boolean silent;
    private final double x, y, z;

    public class_2168(MinecraftServer server, class_3218 level, class_1297 entity, String name, int permission,
                      boolean silent, double x, double y, double z) {
        this.server = server;
        this.level = level;
        this.entity = entity;
        this.name = name;
        this.permission = permission;
        this.silent = silent;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** sendSuccess: printed to this source unless output is suppressed. */
    public void method_9226(Supplier<class_2561> message, boolean broadcastToOps) {
        // The broadcastToOps flag is ignored in this stub, whereas the game's CommandSourceStack
        // also sends the message to operators when it is true.
        if (!silent) Console.print(name, message.get().getString());
    }

    /** sendFailure */
    public void method_9213(class_2561 message) {
        if (!silent) Console.print(name, message.getString());
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public class_3218 method_9225() {
        return level;
    }

    /** The source's player, or null. */
    public class_3222 method_44023() {
        return entity instanceof class_3222 p ? p : null;
    }

    public class_1297 getEntity() {
        return entity;
    }

    public String getName() {
        return name;
    }

    public int getPermissionLevel() {
        return permission;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /** hasPermission */
    public boolean method_9259(int level) {
        return permission >= level;
    }

    /** withPermission */
    public class_2168 method_9206(int level) {
        return new class_2168(server, this.level, entity, name, level, silent, x, y, z);
    }

    /** withSuppressedOutput */
    public class_2168 method_9217() {
        return new class_2168(server, level, entity, name, permission, true, x, y, z);
    }
}
