/*
 * Implements the game-master "title" subcommands that read and change the title storage kept for
 * the server level. The add and remove subcommands edit one player's seat holdings, get prints a
 * player's title record, top prints the score leaderboard, and autoAssign rebuilds the DEMON_LORD
 * and HERO seats from that leaderboard. Players named by text are resolved to a UUID through
 * resolveProfile. Each command that uses the storage fetches it fresh from ManasAscendanceStorages
 * and stops with a message when it is null. Each command that writes calls markDirty after its
 * changes, and autoAssign routes every seat change through assign.
 */
package io.github.fentato.manas_ascendance.command.world;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.github.fentato.manas_ascendance.command.argument.ServerTitleArg;
import io.github.fentato.manas_ascendance.storage.ManasAscendanceStorages;
import io.github.fentato.manas_ascendance.storage.titleStorage.ITitle;
import io.github.fentato.manas_ascendance.util.CheckPlayerScores;
import io.github.fentato.manas_ascendance.util.Rank;
import io.github.fentato.manas_ascendance.util.ServerTitle;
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

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2300;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

/**
 * Every subcommand in this class sits under the "title" root and needs the assign_title permission
 * at game-master level. TitleGetCommand shares the same root but carries no Permission annotation.
 */
@Command("title")
@Permission(value = "manas_ascendance.command.assign_title", permissionLevel = Permission.PermissionLevel.GAMEMASTER)
public class ServerTitleCommand {

    /**
     * Pairs the title and seat that autoAssign gave a player, so the summary can group entries by
     * title and order them by seat.
     */
    private record AssignedTitle(ServerTitle title, int seat) { }

    //Assigns a title through command. This grants 24h of title protection to ensure the player holds the
    //title at least this much time before it is lost and can be contested.
    @Execute
    public boolean assignTitleCommand(
            @SenderArg final class_2168 stack,
            @LiteralArg("add") final String add,
            @TextArg final String username,
            @ServerTitleArg final ServerTitle title,
            @IntegerArg final int seatIndex) throws CommandSyntaxException
    {
        // Null means the name matched neither an online player nor the fallback lookup in
        // resolveProfile. The command still returns true, so only the message signals the failure.
        GameProfile profile = resolveProfile(stack, username);
        if (profile == null) {
            stack.method_9213(class_2561.method_43471("manas_ascendance.command.no_player")
                    .method_27692(class_124.field_1061));
            return true;
        }

        // Storage is read from the level returned by method_30002, the same level every storage
        // lookup in these commands uses, so all subcommands work on one set of seats.
        ITitle storage = ManasAscendanceStorages.getTitleStorage(stack.method_9211().method_30002());
        if (storage == null) {
            stack.method_9213(class_2561.method_43471("manas_ascendance.command.title.no_storage")
                    .method_27692(class_124.field_1061));
            return true;
        }

        UUID playerUUID = profile.getId();

        // A non-null owner means the seat is taken. Unlike assign, which autoAssign uses, this
        // command refuses instead of evicting the holder, so the holder must be removed first.
        UUID existingOwner = storage.getOwner(title, seatIndex);

        if (existingOwner != null) {
            stack.method_9213(class_2561.method_43469("manas_ascendance.command.title.seat_occupied", seatIndex, title.getName())
                    .method_27692(class_124.field_1061));
        } else {

            // Holder, assignment date and protection are written in this order, and markDirty runs
            // once after all three.
            storage.addTitleHolder(title, playerUUID, seatIndex, stack);
            storage.setAssignmentDate(playerUUID, LocalDateTime.now());
            storage.addProtectionTime(playerUUID, 24);
            storage.markDirty();

            // The name lookup below runs only when this check passes; if it fails, the title is
            // still assigned but no success message is sent.
            if (stack.method_9211().method_30002() instanceof class_3218) {
                class_2561 playerName = ObjectSelectionHelper.getPlayerNameFromUUID(
                        stack.method_9211().method_30002(), playerUUID
                );
                class_5250 titleName = title.getName();
                TensuraCommands.sendSuccess(stack,
                        class_2561.method_43469("manas_ascendance.command.title.assign", playerName, titleName.method_27692(class_124.field_1060), seatIndex)
                                .method_27692(class_124.field_1060), class_124.field_1060);
            }
        }
        return true;
    }

    //Removes a title from the ServerTitle storage if the player has the title
    @Execute
    public boolean removeTitleCommand(
            @SenderArg final class_2168 stack,
            @LiteralArg("remove") final String remove,
            @TextArg final String username,
            @ServerTitleArg final ServerTitle title) throws CommandSyntaxException
    {

        // Same lookup and early exits as the add command. No seat argument is taken because
        // isTitleHolder and removeTitleHolder work only by title and player.
        GameProfile profile = resolveProfile(stack, username);
        if (profile == null) {
            stack.method_9213(class_2561.method_43471("manas_ascendance.command.no_player")
                    .method_27692(class_124.field_1061));
            return true;
        }

        ITitle storage = ManasAscendanceStorages.getTitleStorage(stack.method_9211().method_30002());
        if (storage == null) {
            stack.method_9213(class_2561.method_43471("manas_ascendance.command.title.no_storage")
                    .method_27692(class_124.field_1061));
            return true;
        }
        UUID playerUUID = profile.getId();
        if (!storage.isTitleHolder(title, playerUUID)) {
            // Title is not assigned to the player
            stack.method_9213(class_2561.method_43469("manas_ascendance.command.title.not_holder", profile.getName(), title.getName())
                    .method_27692(class_124.field_1061));
        } else {
            storage.removeTitleHolder(title, playerUUID, stack);
            storage.markDirty();
            // As in the add command, the success message is sent only when this instanceof check
            // passes, and by then the removal has already been written.
            if (stack.method_9211().method_30002() instanceof class_3218) {
                class_2561 playerName = ObjectSelectionHelper.getPlayerNameFromUUID(stack.method_9211().method_30002(), playerUUID);
                class_5250 titleName = title.getName();
                TensuraCommands.sendSuccess(stack,
                        class_2561.method_43469("manas_ascendance.command.title.remove", playerName, titleName.method_27692(class_124.field_1061))
                                .method_27692(class_124.field_1061), class_124.field_1061);
            }
        }
        return true;
    }

    //Displays the list of titles a target player holds along with their wins, losses, defenses, notoriety, valor,
    //assignment and protection times, and rank if present
    @Execute
    public boolean getPlayerTitleInfo(
            @SenderArg final class_2168 stack,
            @LiteralArg("get") final String get,
            @EntityArg(EntityArg.Type.PLAYER) final class_2300 selector) throws CommandSyntaxException
    {
        // The selector may match several players. An empty match reports no_player once and
        // returns.
        List<class_3222> players = selector.method_9813(stack);
        if (players.isEmpty()) {
            stack.method_9213(class_2561.method_43471("manas_ascendance.command.no_player")
                    .method_27692(class_124.field_1061));
            return true;
        }

        // All dates in the output share this pattern: year-month-day, then hour:minute.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

        for (class_3222 player : players) {

            // Storage is fetched again for each player. If it is null, the loop stops at that
            // player, and the info for earlier players has already been sent.
            ITitle storage = ManasAscendanceStorages.getTitleStorage(stack.method_9211().method_30002());
            if (storage == null) {
                stack.method_9213(class_2561.method_43471("manas_ascendance.command.title.no_storage")
                        .method_27692(class_124.field_1061));
                return true;
            }
            UUID uuid = player.method_5667();

            List<ServerTitle> titles = storage.getPlayerTitles(uuid);
            class_5250 titleList;
            if (titles.isEmpty()) {
                titleList = class_2561.method_43471("manas_ascendance.command.title.info.none").method_27692(class_124.field_1080);
            } else {
                // Builds a comma-separated list in which each title takes its own colour and is
                // followed by " (Seat n)" when the storage reports a seat. The ", " separator is
                // added between entries but not after the last, so titles X at seat 2 and Y with
                // no seat give "X (Seat 2), Y".
                titleList = class_2561.method_43473();
                for (int i = 0; i < titles.size(); i++) {
                    ServerTitle t = titles.get(i);
                    Integer seat = storage.getSeatIndex(t, uuid);
                    class_5250 titleComponent = t.getName().method_27661().method_27694(style -> style.method_36139(t.getColor()));
                    if (seat != null) {
                        titleComponent.method_10852(class_2561.method_43470(" (Seat " + seat + ")").method_27692(class_124.field_1080));
                    }
                    titleList.method_10852(titleComponent);
                    if (i < titles.size() - 1) {
                        titleList.method_10852(class_2561.method_43470(", ").method_27692(class_124.field_1080));
                    }
                }
            }

            int wins = storage.getWins(uuid);
            int losses = storage.getLosses(uuid);
            int defenses = storage.getDefenses(uuid);
            int notoriety = storage.getNotoriety(uuid);
            int valor = storage.getValor(uuid);
            Rank rank = storage.getRank(uuid);

            LocalDateTime assignDate = storage.getAssignmentDate(uuid);
            LocalDateTime protection = storage.getProtectionTime(uuid);
            // Missing dates show as N/A instead of being formatted.
            String assignStr = assignDate != null ? assignDate.format(formatter) : "N/A";
            String protectionStr = protection != null ? protection.format(formatter) : "N/A";

            class_2561 playerName = player.method_5477();
            class_5250 message = class_2561.method_43469("manas_ascendance.command.title.info.header", playerName)
                    .method_27692(class_124.field_1054)
                    .method_27693("\n")
                    .method_10852(class_2561.method_43469("manas_ascendance.command.title.info.titles", titleList))
                    .method_27693("\n")
                    .method_10852(class_2561.method_43469("manas_ascendance.command.title.info.wins", wins)
                            .method_27692(class_124.field_1054))
                    .method_27693("\n")
                    .method_10852(class_2561.method_43469("manas_ascendance.command.title.info.losses", losses)
                            .method_27692(class_124.field_1054))
                    .method_27693("\n")
                    .method_10852(class_2561.method_43469("manas_ascendance.command.title.info.defenses", defenses)
                            .method_27692(class_124.field_1054))
                    .method_27693("\n")
                    .method_10852(class_2561.method_43469("manas_ascendance.command.title.info.notoriety", notoriety)
                            .method_27692(class_124.field_1054))
                    .method_27693("\n")
                    .method_10852(class_2561.method_43469("manas_ascendance.command.title.info.valor", valor).method_27692(class_124.field_1054))
                    .method_27693("\n")
                    .method_10852(class_2561.method_43469("manas_ascendance.command.title.info.assignment", assignStr)
                            .method_27692(class_124.field_1054))
                    .method_27693("\n")
                    .method_10852(class_2561.method_43469("manas_ascendance.command.title.info.protection", protectionStr)
                            .method_27692(class_124.field_1054));

            //The rank entry is displayed only if the target player has a rank
            if (rank != null) message.method_27693("\n").method_10852(class_2561.method_43469("manas_ascendance.command.title.info.rank", rank.getName())
                    .method_27692(class_124.field_1054));

            // The full message, including the optional rank line, is complete before it is
            // captured by this supplier, giving one multi-line message per matched player.
            stack.method_9226(() -> message, false);
        }

        return true;
    }

    //Displays the top player scores, this makes it easy for players to see what scores they require to displace someones title
    @Execute
    public boolean getTopPlayers(
            @SenderArg final class_2168 stack,
            @LiteralArg("top") final String top)
    {
        MinecraftServer server = stack.method_9211();
        // The order comes straight from CheckPlayerScores.getTopPlayers. The rank shown is only
        // the position in that list.
        List<CheckPlayerScores.PlayerScore> topPlayers = CheckPlayerScores.getTopPlayers(server);
        if (topPlayers.isEmpty()) {
            stack.method_9213(class_2561.method_43471("manas_ascendance.command.title.leaderboard.empty")
                    .method_27692(class_124.field_1061));
            return true;
        }

        class_5250 message = class_2561.method_43471("manas_ascendance.command.title.leaderboard.header")
                .method_27692(class_124.field_1065).method_27693("\n");

        // Starts at 1 and rises once per entry, so the first listed player shows as rank 1.
        int rank = 1;
        for (CheckPlayerScores.PlayerScore entry : topPlayers) {
            class_2561 playerName;
            // Names are looked up through the sender's level when this check passes. When the
            // lookup gives null or the check fails, the raw UUID string is shown instead.
            if (stack.method_9225() instanceof class_3218) {
                playerName = ObjectSelectionHelper.getPlayerNameFromUUID(
                        stack.method_9225(), entry.uuid()
                );
                if (playerName == null) playerName = class_2561.method_43470(entry.uuid().toString());
            } else {
                playerName = class_2561.method_43470(entry.uuid().toString());
            }

            // Total score is rounded to one decimal, so 12.345 shows as 12.3. The other scores are
            // passed on unchanged.
            class_5250 line = class_2561.method_43469("manas_ascendance.command.title.leaderboard.entry", rank, playerName,
                    String.format("%.1f", entry.totalScore()), entry.magicule(), entry.aura(),
                    entry.playerKills(), entry.reputation());

            message.method_10852(line.method_27692(class_124.field_1054))
                    .method_27693("\n");
            rank++;
        }

        stack.method_9226(() -> message, false);
        return true;
    }

    // Auto assigns DEMON_LORD and HERO titles to the top players based on their alignment and traits.
    // Each title is locked to a specific seat and unique players are never assigned more than
    // one title by this command.
    @Execute
    public boolean autoAssign(
            @SenderArg final class_2168 stack,
            @LiteralArg("autoAssign") final String auto)
    {
        MinecraftServer server = stack.method_9211();
        class_3218 level = server.method_30002();
        ITitle storage = ManasAscendanceStorages.getTitleStorage(level);
        if (storage == null) {
            stack.method_9213(class_2561.method_43471("manas_ascendance.command.title.no_storage")
                    .method_27692(class_124.field_1061));
            return true;
        }

        // The same ranked list as the top command decides who is eligible and in what order, so
        // players earlier in the list are considered first for each seat.
        List<CheckPlayerScores.PlayerScore> players = CheckPlayerScores.getTopPlayers(server);
        if (players.isEmpty()) {
            stack.method_9213(class_2561.method_43471("manas_ascendance.command.title.leaderboard.empty")
                    .method_27692(class_124.field_1061));
            return true;
        }

        // Clear existing title assignments of the ranked players
        for (CheckPlayerScores.PlayerScore entry : players) {
            // Each ranked player is passed to removeOwner before any assignment, so the passes
            // below start from their cleared holdings. Players absent from the list are not
            // touched here.
            storage.removeOwner(entry.uuid());
        }

        // Insertion-ordered record of who received what in this run. Its keys also stop a UUID
        // that appears twice in the list from getting a second title.
        Map<UUID, AssignedTitle> assigned = new LinkedHashMap<>();
        // The two seat counters start at 1 and only rise, so DEMON_LORD and HERO seats are each
        // numbered 1, 2, 3 in the order players receive them, independently of each other.
        int demonSeat = 1;
        int heroSeat = 1;

        // Used only to choose between the titles for a player eligible for both, so repeated runs
        // on the same scores can give different results.
        Random random = new Random();

        // Main pass: true DEMON_LORD / true HERO players first, then by alignment
        for (CheckPlayerScores.PlayerScore entry : players) {
            // canAssign is asked again on every entry because each assignment may fill a title.
            // The pass ends once neither title has room.
            if (!storage.canAssign(ServerTitle.DEMON_LORD)
                    && !storage.canAssign(ServerTitle.HERO)) {
                break; // No more titles to assign
            }

            UUID uuid = entry.uuid();
            if (assigned.containsKey(uuid)) continue;

            String alignment = entry.alignment();

            // Comparisons ignore case. A null alignment matches none of these checks, because the
            // literal is the receiver of equalsIgnoreCase.
            boolean isChaosOrMajin = "CHAOS".equalsIgnoreCase(alignment)
                    || "MAJIN".equalsIgnoreCase(alignment);
            boolean isHolyOrDefault = "HOLY".equalsIgnoreCase(alignment)
                    || "DEFAULT".equalsIgnoreCase(alignment);

            boolean canDemon = storage.canAssign(ServerTitle.DEMON_LORD) && isChaosOrMajin;
            boolean canHero = storage.canAssign(ServerTitle.HERO) && isHolyOrDefault;

            // CHAOS overrides the alignment gates, so such a player may take either title that has
            // room. With both titles open, a CHAOS player reaches the coin flip below, a MAJIN
            // player can only get DEMON_LORD, a HOLY or DEFAULT player can only get HERO, and any
            // other alignment gets nothing in this pass.
            if ("CHAOS".equalsIgnoreCase(alignment)) {
                canDemon = storage.canAssign(ServerTitle.DEMON_LORD);
                canHero = storage.canAssign(ServerTitle.HERO);
            }

            // True demon lords are checked before true heroes, so a CHAOS player flagged as both
            // receives DEMON_LORD while it has room.
            if ((entry.trueDemonLord()) && storage.canAssign(ServerTitle.DEMON_LORD)
                    && isChaosOrMajin) {
                // Post-increment hands out the current seat and then advances the counter: the
                // first demon lord gets seat 1 and the counter becomes 2.
                int seat = demonSeat++;
                assign(storage, ServerTitle.DEMON_LORD, uuid, seat, stack);
                assigned.put(uuid, new AssignedTitle(ServerTitle.DEMON_LORD, seat));
                continue;
            }

            if ((entry.trueHero()) && storage.canAssign(ServerTitle.HERO)
                    && (isHolyOrDefault || "CHAOS".equalsIgnoreCase(alignment))) {
                int seat = heroSeat++;
                assign(storage, ServerTitle.HERO, uuid, seat, stack);
                assigned.put(uuid, new AssignedTitle(ServerTitle.HERO, seat));
                continue;
            }

            if (canDemon && canHero) {
                // Randomly assign either DEMON_LORD or HERO title
                if (random.nextBoolean()) {
                    int seat = demonSeat++;
                    assign(storage, ServerTitle.DEMON_LORD, uuid, seat, stack);
                    assigned.put(uuid, new AssignedTitle(ServerTitle.DEMON_LORD, seat));
                } else {
                    int seat = heroSeat++;
                    assign(storage, ServerTitle.HERO, uuid, seat, stack);
                    assigned.put(uuid, new AssignedTitle(ServerTitle.HERO, seat));
                }
                continue;
            }

            if (canDemon) {
                int seat = demonSeat++;
                assign(storage, ServerTitle.DEMON_LORD, uuid, seat, stack);
                assigned.put(uuid, new AssignedTitle(ServerTitle.DEMON_LORD, seat));
                continue;
            }

            if (canHero) {
                int seat = heroSeat++;
                assign(storage, ServerTitle.HERO, uuid, seat, stack);
                assigned.put(uuid, new AssignedTitle(ServerTitle.HERO, seat));
                continue;
            }
        }

        // Secondary pass: assign DEMON_LORD titles to MAJIN players if any seats remain
        for (CheckPlayerScores.PlayerScore entry : players) {
            if (!storage.canAssign(ServerTitle.DEMON_LORD)) break;
            UUID uuid = entry.uuid();
            if (assigned.containsKey(uuid)) continue;
            // Only unassigned MAJIN players get DEMON_LORD here. Seat numbering continues from
            // wherever the main pass left demonSeat.
            if ("MAJIN".equalsIgnoreCase(entry.alignment())) {
                int seat = demonSeat++;
                assign(storage, ServerTitle.DEMON_LORD, uuid, seat, stack);
                assigned.put(uuid, new AssignedTitle(ServerTitle.DEMON_LORD, seat));
            }
        }

        // Secondary pass: assign HERO titles if any seats remain
        for (CheckPlayerScores.PlayerScore entry : players) {
            if (!storage.canAssign(ServerTitle.HERO)) break;
            UUID uuid = entry.uuid();
            if (assigned.containsKey(uuid)) continue;
            String alignment = entry.alignment();
            // Only DEFAULT or HOLY players qualify for the leftover HERO seats. Numbering
            // continues from heroSeat.
            if (!alignment.equalsIgnoreCase("DEFAULT") && !alignment.equalsIgnoreCase("HOLY")) continue;
            int seat = heroSeat++;
            assign(storage, ServerTitle.HERO, uuid, seat, stack);
            assigned.put(uuid, new AssignedTitle(ServerTitle.HERO, seat));
        }

        // One final markDirty after all passes, in addition to the one assign makes for each seat.
        storage.markDirty();

        StringBuilder summary = new StringBuilder();
        // DEMON_LORD holders are listed first, then HERO holders, each group sorted by seat, with
        // one line per player such as "name - title (Seat 1)".
        for (ServerTitle groupTitle : new ServerTitle[]{ServerTitle.DEMON_LORD, ServerTitle.HERO}) {
            List<Map.Entry<UUID, AssignedTitle>> group = assigned.entrySet().stream()
                    .filter(e -> e.getValue().title() == groupTitle)
                    .sorted(Comparator.comparingInt(e -> e.getValue().seat()))
                    .collect(Collectors.toList());
            for (Map.Entry<UUID, AssignedTitle> entry : group) {
                class_2561 playerName = null;
                if (level instanceof class_3218) {
                    playerName = ObjectSelectionHelper.getPlayerNameFromUUID(
                            level, entry.getKey()
                    );
                }
                // Falls back to the UUID string when no name was found or the level check failed.
                String name = playerName != null ? playerName.getString() : entry.getKey().toString();
                AssignedTitle assignedTitle = entry.getValue();
                summary.append(name).append(" - ").append(assignedTitle.title().getName().getString())
                        .append(" (Seat ").append(assignedTitle.seat()).append(")").append("\n");
            }
        }

        class_5250 message = class_2561.method_43471("manas_ascendance.command.title.auto_assign.success")
                .method_27692(class_124.field_1060);
        // The summary is appended only when it has lines, and trim drops the newline after the
        // last one.
        if (summary.length() > 0) {
            message = message.method_10852(class_2561.method_43470("\n" + summary.toString().trim())
                    .method_27692(class_124.field_1080));
        }
        // The lambda needs an effectively final variable, and message may have been reassigned
        // above, so it is copied here first.
        class_5250 finalMessage = message;
        stack.method_9226(() -> finalMessage, true);
        return true;
    }

    // Assigns a title to a player at a specific seat, replacing any existing owner.
    private void assign(ITitle storage, ServerTitle title, UUID uuid, int seat, class_2168 stack) {
        // If the seat already has an owner, that owner is passed to removeOwner first. The new
        // player therefore replaces them, instead of the seat being refused as in the add command.
        UUID existing = storage.getOwner(title, seat);
        if (existing != null) {
            storage.removeOwner(existing);
        }

        // Same writes as the add command: holder, assignment date, and 24 passed to
        // addProtectionTime, which the add command's comment describes as 24 hours.
        storage.addTitleHolder(title, uuid, seat, stack);
        storage.setAssignmentDate(uuid, LocalDateTime.now());
        storage.addProtectionTime(uuid, 24);
        storage.markDirty();
    }

    /**
     * Tries the online player list first, then asks the object returned by method_3793 for a
     * profile by name, treating a null object as no result. Returns null when neither finds the
     * name, and every caller checks for that.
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
