/*
 * Handles an operator-level faction command with three forms: assigning a faction to each selected
 * player, and adding to or setting each one's reputation. Every form first resolves the player
 * selector. If it matches nobody, the form reports a red error and stops. Otherwise, for each
 * player it fetches the faction storage of the server's overworld, writes the change keyed by the
 * player's UUID and marks the storage dirty so it is saved. It then sends a success line, or, if
 * the storage is null, an error naming that player, and the loop goes on. All three forms return
 * true whether or not anything changed.
 */
package io.github.fentato.manas_ascendance.command.world;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.github.fentato.manas_ascendance.command.argument.FactionArg;
import io.github.fentato.manas_ascendance.storage.ManasAscendanceStorages;
import io.github.fentato.manas_ascendance.storage.faction.IFaction;
import io.github.fentato.manas_ascendance.util.Faction;
import io.github.manasmods.manascore.command.api.Command;
import io.github.manasmods.manascore.command.api.Execute;
import io.github.manasmods.manascore.command.api.Permission;
import io.github.manasmods.manascore.command.api.parameter.EntityArg;
import io.github.manasmods.manascore.command.api.parameter.SenderArg;
import io.github.manasmods.manascore.command.api.parameter.primitive.IntegerArg;
import io.github.manasmods.manascore.command.api.parameter.primitive.LiteralArg;
import io.github.manasmods.tensura.command.TensuraCommands;
import io.github.manasmods.tensura.util.ObjectSelectionHelper;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1657;
import net.minecraft.class_2168;
import net.minecraft.class_2300;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

@Command("faction")
@Permission(value = "manas_ascendance.command.edit_faction", permissionLevel = Permission.PermissionLevel.GAMEMASTER)
public class FactionSetCommand {

    /**
     * Assigns the chosen faction; the selector may match several players, and each one is handled
     * on its own.
     */
    @Execute
    public boolean set(@SenderArg class_2168 stack,
                       @EntityArg(EntityArg.Type.PLAYER) class_2300 selector,
                       @FactionArg Faction faction) throws CommandSyntaxException {

        // Resolving the selector can throw CommandSyntaxException, which propagates out of the
        // method as declared.
        List<class_3222> players = selector.method_9813(stack);
        if (players.isEmpty()) {
            stack.method_9213(class_2561.method_43471("manas_ascendance.command.no_player").method_27692(class_124.field_1061));
            // Returning true here still counts as handled; the empty selection shows only through
            // the red error message.
            return true;
        }

        // The loop variable is the general player type, so the server-world check below is needed
        // before a server world can be used for the name lookup.
        for (class_1657 player : players) {
            // Storage always comes from the overworld, so the player's current dimension does not
            // matter; it is fetched again on each pass, and a null result gives one error per
            // player.
            IFaction factionStorage = ManasAscendanceStorages.getFactionStorage(stack.method_9211().method_30002());
            if (factionStorage != null) {
                factionStorage.setFaction(player.method_5667(), faction);
                // Marking dirty after the write makes the change persist when the storage is next
                // saved.
                factionStorage.markDirty();

                // If the player's world is not a server world, the faction is still stored but no
                // success message is sent.
                if(player.method_37908() instanceof class_3218 serverLevel){
                    class_2561 playerName = ObjectSelectionHelper.getPlayerNameFromUUID(serverLevel, player.method_5667());
                    class_5250 factionName = faction.getName();
                    // The faction name is yellow inside a green success line.
                    TensuraCommands.sendSuccess(stack, class_2561.method_43469("manas_ascendance.command.faction.set", playerName, factionName.method_27692(class_124.field_1054)), class_124.field_1060);
                }
            } else {
                // Uses a red copy of the player's own display name, since no UUID lookup is done
                // on this path.
                stack.method_9213(class_2561.method_43469("manas_ascendance.command.faction.error", player.method_5477().method_27661().method_27692(class_124.field_1061)));
            }
        }
        return true;
    }

    /**
     * Matches faction <players> reputation add <amount>; the two literal strings are never read in
     * the body.
     */
    @Execute
    public boolean addReputation(@SenderArg class_2168 stack,
                                 @EntityArg(EntityArg.Type.PLAYER) class_2300 selector,
                                 @LiteralArg("reputation") String reputation,
                                 @LiteralArg("add") String add,
                                 @IntegerArg int amount) throws CommandSyntaxException {

        List<class_3222> players = selector.method_9813(stack);
        if (players.isEmpty()) {
            stack.method_9213(class_2561.method_43471("manas_ascendance.command.no_player").method_27692(class_124.field_1061));
            return true;
        }

        for (class_3222 player : players) {
            IFaction factionStorage = ManasAscendanceStorages.getFactionStorage(stack.method_9211().method_30002());
            if (factionStorage != null) {
                // The amount is passed on exactly as typed, so a negative number goes unchanged to
                // the storage's add method.
                factionStorage.addReputation(player.method_5667(), amount);
                factionStorage.markDirty();

                // The player's own server world is used directly for the name lookup, so unlike
                // set this path always sends the success message.
                class_2561 playerName = ObjectSelectionHelper.getPlayerNameFromUUID(player.method_51469(), player.method_5667());
                TensuraCommands.sendSuccess(stack, class_2561.method_43469("manas_ascendance.command.reputation.add", playerName, amount), class_124.field_1054);
            } else {
                stack.method_9213(class_2561.method_43469("manas_ascendance.command.faction.error", player.method_5477().method_27661().method_27692(class_124.field_1061)));
            }
        }
        return true;
    }

    /**
     * Same flow as addReputation, but it calls setReputation with the amount instead of
     * addReputation.
     */
    @Execute
    public boolean setReputation(@SenderArg class_2168 stack,
                                 @EntityArg(EntityArg.Type.PLAYER) class_2300 selector,
                                 @LiteralArg("reputation") String reputation,
                                 @LiteralArg("set") String set,
                                 @IntegerArg int amount) throws CommandSyntaxException {

        List<class_3222> players = selector.method_9813(stack);
        if (players.isEmpty()) {
            stack.method_9213(class_2561.method_43471("manas_ascendance.command.no_player").method_27692(class_124.field_1061));
            return true;
        }

        for (class_3222 player : players) {
            IFaction factionStorage = ManasAscendanceStorages.getFactionStorage(stack.method_9211().method_30002());
            if (factionStorage != null) {
                factionStorage.setReputation(player.method_5667(), amount);
                factionStorage.markDirty();

                class_2561 playerName = ObjectSelectionHelper.getPlayerNameFromUUID(player.method_51469(), player.method_5667());
                TensuraCommands.sendSuccess(stack, class_2561.method_43469("manas_ascendance.command.reputation.set", playerName, amount), class_124.field_1054);
            } else {
                stack.method_9213(class_2561.method_43469("manas_ascendance.command.faction.error", player.method_5477().method_27661().method_27692(class_124.field_1061)));
            }
        }
        return true;
    }
}
