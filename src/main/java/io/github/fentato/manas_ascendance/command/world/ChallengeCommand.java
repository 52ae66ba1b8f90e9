/*
 * Operator command "arena" with set and get forms, requiring the GAMEMASTER permission level. Both
 * forms share one stored location in the challenge storage of the server's method_30002 level. set
 * copies the sender's player dimension and exact coordinates into that storage, and get reads them
 * back and prints them. Either form reports an error and returns false when the storage lookup
 * gives null.
 */
package io.github.fentato.manas_ascendance.command.world;

import io.github.fentato.manas_ascendance.storage.ManasAscendanceStorages;
import io.github.fentato.manas_ascendance.storage.challenge.IChallenge;
import io.github.manasmods.manascore.command.api.Command;
import io.github.manasmods.manascore.command.api.Execute;
import io.github.manasmods.manascore.command.api.Permission;
import io.github.manasmods.manascore.command.api.parameter.SenderArg;
import io.github.manasmods.manascore.command.api.parameter.primitive.LiteralArg;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.server.MinecraftServer;

@Command("arena")
@Permission(value = "manas_ascendance.command.arena", permissionLevel = Permission.PermissionLevel.GAMEMASTER)
public class ChallengeCommand {

    /**
     * Order matters: storage is checked first, then the player, so nothing is written unless both
     * exist.
     */
    @Execute
    public boolean setArena(@SenderArg class_2168 stack, @LiteralArg("set") String set) {
        IChallenge storage = ManasAscendanceStorages.getChallenges(stack.method_9211().method_30002());

        if (storage == null) {
            stack.method_9213(class_2561.method_43471("manas_ascendance.command.faction.error")
                    .method_27692(class_124.field_1061));
            return false;
        }

        // The arena is taken from the sender's position, so a source without a player is refused.
        if (stack.method_44023() == null) {
            stack.method_9213(class_2561.method_43471("manas_ascendance.command.no_player").method_27692(class_124.field_1061));
            return false;
        }
        // The dimension comes from the player's own level, so the arena records where the player
        // actually stands, with full double precision.
        class_2960 dimension = stack.method_44023().method_37908().method_27983().method_29177();
        double x = stack.method_44023().method_23317();
        double y = stack.method_44023().method_23318();
        double z = stack.method_44023().method_23321();

        // Store dimension + coordinates
        storage.setChallengeArena(dimension, x, y, z);
        // Called after the write so the storage is flagged as changed once the new dimension and
        // coordinates are in place.
        storage.markDirty();

        stack.method_9226(() -> class_2561.method_43471("manas_ascendance.command.arena.set").method_27692(class_124.field_1060), false);
        return true;
    }

    @Execute
    public boolean getArena(@SenderArg class_2168 stack, @LiteralArg("get") String get) {
        // The server is null-checked here, and a null server returns false with no message.
        MinecraftServer server = stack.method_9211();
        if (server == null) {
            return false;
        }

        IChallenge storage = ManasAscendanceStorages.getChallenges(server.method_30002());
        if (storage == null) {
            stack.method_9213(class_2561.method_43471("manas_ascendance.command.faction.error")
                    .method_27692(class_124.field_1061));
            return false;
        }

        // These read back whatever set last stored; the values are not checked before display.
        class_2960 dim = storage.getDimensionChallengeArena();
        double x = storage.getChallengeArenaX();
        double y = storage.getChallengeArenaY();
        double z = storage.getChallengeArenaZ();

        // Each coordinate is rounded to one decimal, so 12.345 shows as "12.3" and 64.0 as "64.0".
        String formattedCoords = String.format("X: %.1f, Y: %.1f, Z: %.1f", x, y, z);

        // The dimension's method_12832 string and the formatted coordinates fill the two
        // translation arguments.
        stack.method_9226(() ->
                class_2561.method_43469("manas_ascendance.command.arena.get_success",
                    dim.method_12832(), formattedCoords).method_27692(class_124.field_1060), false
        );
        return true;
    }
}
