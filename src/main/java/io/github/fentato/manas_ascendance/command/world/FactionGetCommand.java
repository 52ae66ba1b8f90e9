/*
 * Command "faction" that reports, for each player matched by a player selector, either their
 * faction or, with the trailing literal "reputation", their reputation score. Both forms resolve
 * the selector against the sender and answer an empty match with a no-player error. Otherwise they
 * look up the faction storage of the server's method_30002 level and send one line per player. No
 * permission annotation is placed on this class.
 */
package io.github.fentato.manas_ascendance.command.world;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.github.fentato.manas_ascendance.storage.ManasAscendanceStorages;
import io.github.fentato.manas_ascendance.storage.faction.IFaction;
import io.github.fentato.manas_ascendance.util.Faction;
import io.github.manasmods.manascore.command.api.Command;
import io.github.manasmods.manascore.command.api.Execute;
import io.github.manasmods.manascore.command.api.parameter.EntityArg;
import io.github.manasmods.manascore.command.api.parameter.SenderArg;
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
public class FactionGetCommand {
    @Execute
    public boolean get(@SenderArg class_2168 stack, @EntityArg(EntityArg.Type.PLAYER) class_2300 selector) throws CommandSyntaxException {
        class_3218 level = stack.method_9225();
        // Resolving the selector can throw CommandSyntaxException, which the method passes on
        // through its throws clause.
        List<class_3222> players = selector.method_9813(stack);
        if (players.isEmpty()) {
            stack.method_9213(class_2561.method_43471("manas_ascendance.command.no_player").method_27692(class_124.field_1061));
            // An empty match still returns true; only the error text shows that nobody was found.
            return true;
        } else {
            for (class_1657 player : players) {
                // The storage is fetched again for each player, and a null result gives one error
                // line per player instead of ending the loop.
                IFaction factionStorage = ManasAscendanceStorages.getFactionStorage(stack.method_9211().method_30002());
                if (factionStorage != null) {
                    // The shown name comes from the player's UUID looked up through the level,
                    // while the error branch uses the entity's own name.
                    class_2561 playerName = ObjectSelectionHelper.getPlayerNameFromUUID(level, player.method_5667());
                    Faction faction = factionStorage.getFaction(player.method_5667());
                    // This relies on getFaction returning a non-null Faction for every UUID,
                    // including players who were never assigned one.
                    class_5250 factionName = faction.getName();
                    // The faction name is styled before it is embedded, and the same formatting is
                    // passed to sendSuccess for the whole line.
                    TensuraCommands.sendSuccess(stack, class_2561.method_43469("manas_ascendance.command.faction.get", playerName, factionName.method_27692(class_124.field_1077)), class_124.field_1077);
                } else {
                    stack.method_9213(class_2561.method_43469("manas_ascendance.command.faction.error", player.method_5477().method_27661().method_27692(class_124.field_1061)));
                }
            }

            return true;
        }
    }

    @Execute
    public boolean getReputation(@SenderArg class_2168 stack, @EntityArg(EntityArg.Type.PLAYER) class_2300 selector, @LiteralArg("reputation") String reputationSelector) throws CommandSyntaxException {
        class_3218 level = stack.method_9225();
        List<class_3222> players = selector.method_9813(stack);
        if (players.isEmpty()) {
            stack.method_9213(class_2561.method_43471("manas_ascendance.command.no_player").method_27692(class_124.field_1061));
            return true;
        } else {
            for (class_3222 player : players) {
                IFaction factionStorage = ManasAscendanceStorages.getFactionStorage(stack.method_9211().method_30002());
                if (factionStorage != null) {
                    class_2561 playerName = ObjectSelectionHelper.getPlayerNameFromUUID(level, player.method_5667());
                    int reputation = factionStorage.getReputation(player.method_5667());
                    // The int reputation is passed directly as a translation argument, so the
                    // message shows it without extra formatting.
                    TensuraCommands.sendSuccess(stack, class_2561.method_43469("manas_ascendance.command.reputation.get", playerName, reputation), class_124.field_1065);
                } else {
                    stack.method_9213(class_2561.method_43469("manas_ascendance.command.faction.error", player.method_5477().method_27661().method_27692(class_124.field_1061)));
                }
            }

            // Returns true even when every player hit the storage error, so the result alone does
            // not show success.
            return true;
        }
    }

}
