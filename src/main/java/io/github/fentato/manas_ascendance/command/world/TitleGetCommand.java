/*
 * Answers "title protectionTime get <username>". It resolves the name to a profile, reads that
 * player's protection end time from the title storage, and reports either that none is set or the
 * end time with the hours and minutes left. Unlike ServerTitleCommand, the class has no Permission
 * annotation.
 */
package io.github.fentato.manas_ascendance.command.world;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.github.fentato.manas_ascendance.storage.ManasAscendanceStorages;
import io.github.fentato.manas_ascendance.storage.titleStorage.ITitle;
import io.github.manasmods.manascore.command.api.Command;
import io.github.manasmods.manascore.command.api.Execute;
import io.github.manasmods.manascore.command.api.parameter.SenderArg;
import io.github.manasmods.manascore.command.api.parameter.primitive.LiteralArg;
import io.github.manasmods.manascore.command.api.parameter.primitive.TextArg;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

@Command("title")
public class TitleGetCommand {

    //retrieves the protection time of a player from serverTitle storage
    @Execute
    public boolean getProtectionTimeCommand(
            @SenderArg class_2168 stack,
            @LiteralArg("protectionTime") String protectionTime,
            @LiteralArg("get") String get,
            @TextArg String username
    ) throws CommandSyntaxException {
        GameProfile profile = resolveProfile(stack, username);
        if (profile == null) {
            stack.method_9213(class_2561.method_43471("manas_ascendance.command.no_player")
                    .method_27692(class_124.field_1061));
            return true;
        }

        // Same storage source as ServerTitleCommand, so this reads the protection time that its
        // add and autoAssign commands set.
        ITitle storage = ManasAscendanceStorages.getTitleStorage(stack.method_9211().method_30002());
        if (storage == null) {
            stack.method_9213(class_2561.method_43471("manas_ascendance.command.title.no_storage")
                    .method_27692(class_124.field_1061));
            return true;
        }

        UUID playerUUID = profile.getId();
        LocalDateTime protection = storage.getProtectionTime(playerUUID);
        if (protection == null) {
            stack.method_9226(() ->
                    class_2561.method_43469("manas_ascendance.command.title.protection.none",
                                    profile.getName())
                            .method_27692(class_124.field_1080), false);
        } else {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
            String endStr = protection.format(formatter);
            // Remaining time runs from now to the stored end. With 90 minutes left, hoursLeft is 1
            // and minutesLeft is 30, because toMinutesPart keeps only the minutes beyond whole
            // hours. An end already passed gives a negative duration, so both values come out zero
            // or negative.
            Duration remaining = Duration.between(LocalDateTime.now(), protection);
            long hoursLeft = remaining.toHours();
            long minutesLeft = remaining.toMinutesPart();
            stack.method_9226(() ->
                    class_2561.method_43469("manas_ascendance.command.title.protection.get",
                                    profile.getName(), endStr, hoursLeft, minutesLeft)
                            .method_27692(class_124.field_1054), false);
        }
        return true;
    }

    /**
     * Same as ServerTitleCommand.resolveProfile: online players first, then the lookup on the
     * method_3793 object if present, otherwise null.
     */
    private static GameProfile resolveProfile(class_2168 stack, String username) throws CommandSyntaxException {
        MinecraftServer server = stack.method_9211();
        class_3222 online = server.method_3760().method_14566(username);
        if (online != null) {
            return online.method_7334();
        }
        Optional<GameProfile> cached = server.method_3793() != null ? server.method_3793().method_14515(username) : Optional.empty();
        return cached.orElse(null);
    }
}
