/*
 * Implements the GAMEMASTER-level "title" command branches, which read and change title data kept
 * in the title storage of the server's overworld. The protection-time branches name a player by
 * text and go through resolveProfile, so that player can be online or only in the server's profile
 * cache. The notoriety/valor branches take a player selector and loop over every matched player.
 * Every branch looks up ITitle, reports a missing player or storage as an error message, and calls
 * markDirty after each write. Each handler returns true when it ends normally, so failures show
 * only through the messages sent.
 */
package io.github.fentato.manas_ascendance.command.world;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.github.fentato.manas_ascendance.storage.ManasAscendanceStorages;
import io.github.fentato.manas_ascendance.storage.titleStorage.ITitle;
import io.github.manasmods.manascore.command.api.Command;
import io.github.manasmods.manascore.command.api.Execute;
import io.github.manasmods.manascore.command.api.Permission;
import io.github.manasmods.manascore.command.api.parameter.EntityArg;
import io.github.manasmods.manascore.command.api.parameter.SenderArg;
import io.github.manasmods.manascore.command.api.parameter.primitive.IntegerArg;
import io.github.manasmods.manascore.command.api.parameter.primitive.LiteralArg;
import io.github.manasmods.manascore.command.api.parameter.primitive.TextArg;
import io.github.manasmods.tensura.command.TensuraCommands;
import io.github.manasmods.tensura.util.ObjectSelectionHelper;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2300;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

@Command("title")
@Permission(value = "manas_ascendance.command.edit_title", permissionLevel = Permission.PermissionLevel.GAMEMASTER)
public class TitleSetCommand {

    /**
     * Resolves the named player, then passes hours to addProtectionTime for their UUID. The player
     * need not be online, only known to resolveProfile. The reply echoes the profile's name and
     * the hours as given.
     */
    @Execute
    public boolean setProtectionTimeCommand(@SenderArg class_2168 stack, @LiteralArg("protectionTime") String protectionTime, @LiteralArg("set") String set, @TextArg String username, @IntegerArg int hours) throws CommandSyntaxException {
        GameProfile profile = resolveProfile(stack, username);
        if (profile == null) {
            stack.method_9213(class_2561.method_43471("manas_ascendance.command.no_player").method_27692(class_124.field_1061));
            return true;
        }

        // Storage is always taken from the overworld, whatever dimension the sender is in, so all
        // branches edit the same data.
        ITitle storage = ManasAscendanceStorages.getTitleStorage(stack.method_9211().method_30002());
        if (storage == null) {
            stack.method_9213(class_2561.method_43471("manas_ascendance.command.title.no_storage").method_27692(class_124.field_1061));
            return true;
        }

        UUID playerUUID = profile.getId();
        storage.addProtectionTime(playerUUID, hours);
        // Marks the storage as changed after the write so the new protection time gets saved with
        // it.
        storage.markDirty();

        TensuraCommands.sendSuccess(
            stack,
            class_2561.method_43469("manas_ascendance.command.title.protection.set", profile.getName(), hours).method_27692(class_124.field_1060),
            class_124.field_1060
        );
        return true;
    }

    /**
     * Adds amount to each selected player's score. Demon Lords gain notoriety, and every other
     * player, including one holding no title, gains valor. The amount is passed through unchanged,
     * so a negative value lowers the score.
     */
    @Execute
    public boolean addNotorietyValor(@SenderArg class_2168 stack, @EntityArg(EntityArg.Type.PLAYER) class_2300 selector, @LiteralArg("notoriety/valor") String notorietyValor, @LiteralArg("add") String add, @IntegerArg int amount) throws CommandSyntaxException {
        List<class_3222> players = selector.method_9813(stack);
        if (players.isEmpty()) {
            stack.method_9213(class_2561.method_43471("manas_ascendance.command.no_player").method_27692(class_124.field_1061));
            return true;
        }
        for (class_3222 player : players) {
            ITitle titleStorage = ManasAscendanceStorages.getTitleStorage(stack.method_9211().method_30002());
            if (titleStorage != null) {
                // stat starts as "notoriety" and switches to "valor" only in the else branch, so
                // it always names the stat actually changed and selects the matching translation
                // key.
                String stat = "notoriety";
                if (titleStorage.isDemonLord(player.method_5667())) {
                    titleStorage.addNotoriety(player.method_5667(), amount);
                } else {
                    stat = "valor";
                    titleStorage.addValor(player.method_5667(), amount);
                }
                titleStorage.markDirty();
                // The reply name is looked up by UUID in the player's own world, not taken from
                // the player entity.
                class_2561 playerName = ObjectSelectionHelper.getPlayerNameFromUUID(player.method_51469(), player.method_5667());
                // The key is built from the stat, so both "notoriety.add" and "valor.add"
                // translations must exist.
                TensuraCommands.sendSuccess(stack, class_2561.method_43469("manas_ascendance.command." + stat + ".add", playerName, amount), class_124.field_1054);
            } else {
                // With no storage, each selected player gets a separate error line naming that
                // player, and the loop goes on to the next one.
                stack.method_9213(class_2561.method_43469("manas_ascendance.command.faction.error", player.method_5477().method_27661().method_27692(class_124.field_1061)));
            }
        }
        return true;
    }

    /**
     * Sets the score outright instead of adding to it, and only for title holders: Demon Lords get
     * notoriety and Heroes get valor. A player reported as both Hero and Demon Lord is treated as
     * a Demon Lord, because that check comes first.
     */
    @Execute
    public boolean setNotorietyValor(@SenderArg class_2168 stack, @EntityArg(EntityArg.Type.PLAYER) class_2300 selector, @LiteralArg("notoriety/valor") String notorietyValor, @LiteralArg("set") String set, @IntegerArg int amount) throws CommandSyntaxException {
        List<class_3222> players = selector.method_9813(stack);
        if (players.isEmpty()) {
            stack.method_9213(class_2561.method_43471("manas_ascendance.command.no_player").method_27692(class_124.field_1061));
            return true;
        }
        for (class_3222 player : players) {
            ITitle titleStorage = ManasAscendanceStorages.getTitleStorage(stack.method_9211().method_30002());
            if (titleStorage != null) {
                class_2561 playerName = ObjectSelectionHelper.getPlayerNameFromUUID(player.method_51469(), player.method_5667());
                // A player passes only if isHero or isDemonLord is true. playerName is resolved
                // before this check so the error can name the skipped player.
                if (!titleStorage.isHero(player.method_5667()) && !titleStorage.isDemonLord(player.method_5667())) {
                    stack.method_9213(class_2561.method_43469("manas_ascendance.command.title.not_title_holder", playerName).method_27692(class_124.field_1061));
                    // A non-holder is reported and skipped; the rest of the selection is set.
                    continue;
                }
                // Any player reaching this point who is not a Demon Lord must be a Hero, so the
                // else branch sets valor.
                String stat = "notoriety";
                if (titleStorage.isDemonLord(player.method_5667())) {
                    titleStorage.setNotoriety(player.method_5667(), amount);
                } else {
                    stat = "valor";
                    titleStorage.setValor(player.method_5667(), amount);
                }
                titleStorage.markDirty();
                TensuraCommands.sendSuccess(stack, class_2561.method_43469("manas_ascendance.command." + stat + ".set", playerName, amount), class_124.field_1054);
            } else {
                stack.method_9213(class_2561.method_43469("manas_ascendance.command.faction.error", player.method_5477().method_27661().method_27692(class_124.field_1061)));
            }
        }
        return true;
    }

    /**
     * Shows when the named player's protection ends and how long is left. If storage holds no
     * protection time for that player, it shows a "none" message instead.
     */
    @Execute
    public boolean getProtectionTimeCommand(@SenderArg class_2168 stack, @LiteralArg("protectionTime") String protectionTime, @LiteralArg("get") String get,@TextArg String username) throws CommandSyntaxException {
        GameProfile profile = resolveProfile(stack, username);
        if (profile == null) {
            stack.method_9213(class_2561.method_43471("manas_ascendance.command.no_player").method_27692(class_124.field_1061));
            return true;
        }

        // Get the storage
        ITitle storage = ManasAscendanceStorages.getTitleStorage(stack.method_9211().method_30002());
        if (storage == null) {
            stack.method_9213(class_2561.method_43471("manas_ascendance.command.title.no_storage").method_27692(class_124.field_1061));
            return true;
        }

        UUID playerUUID = profile.getId();
        LocalDateTime protection = storage.getProtectionTime(playerUUID);

        // A null result means no protection time is recorded for this UUID.
        if (protection == null) {
            stack.method_9226(() -> class_2561.method_43469(
                "manas_ascendance.command.title.protection.none", profile.getName()
            ).method_27692(class_124.field_1080), false);
        } else {
            // The end time is formatted to the minute, in year-month-day hour:minute order,
            // without seconds.
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
            String endStr = protection.format(formatter);

            // toHours truncates and toMinutesPart keeps only the 0 to 59 remainder, so 2 hours 45
            // minutes ahead gives hoursLeft 2 and minutesLeft 45. If the end has already passed,
            // the duration is negative: 30 minutes ago gives 0 and -30.
            Duration remaining = Duration.between(LocalDateTime.now(), protection);
            long hoursLeft = remaining.toHours();
            long minutesLeft = remaining.toMinutesPart();

            // The message is built lazily through the supplier, and the false flag keeps the
            // feedback from being broadcast to other operators.
            stack.method_9226(() -> {
                return class_2561.method_43469(
                    "manas_ascendance.command.title.protection.get",
                    profile.getName(),
                    endStr,
                    hoursLeft,
                    minutesLeft
                ).method_27692(class_124.field_1054);
            }, false);
        }

        return true;
    }

    /**
     * First returns the profile of an online player with that name. Otherwise it returns the
     * server's cached profile for the name, or null when neither source knows it. Callers treat
     * null as "no player". When the server has no profile cache, the accessor returns null and
     * only online players can be found.
     */
    private static GameProfile resolveProfile(class_2168 stack, String username) throws CommandSyntaxException {
        MinecraftServer server = stack.method_9211();
        class_3222 online = server.method_3760().method_14566(username);
        if (online != null) return online.method_7334();

        Optional<GameProfile> cached = server.method_3793() != null
            ? server.method_3793().method_14515(username)
            : Optional.empty();

        return cached.orElse(null);
    }

}
