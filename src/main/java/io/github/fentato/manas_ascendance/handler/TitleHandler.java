/*
 * Registers the server-side listeners that keep the title system up to date, and init must run
 * once for them to exist. On join, a title holder is told about an active meeting and any pending
 * challenges. When a player's max aura or max magicule base changes, a titled player's rank is
 * recomputed from the total. Every 72000 ticks, titles are redistributed by score and alignment
 * once a stored delay has passed. Kills between two titled entities shift rivalry stats, and every
 * listener works on the one title storage taken from the overworld, calling markDirty after
 * changes.
 */
package io.github.fentato.manas_ascendance.handler;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;

import io.github.fentato.manas_ascendance.config.ManasAscendanceConfig;
import io.github.fentato.manas_ascendance.storage.ManasAscendanceStorages;
import io.github.fentato.manas_ascendance.storage.challenge.IChallenge;
import io.github.fentato.manas_ascendance.storage.meeting.IMeeting;
import io.github.fentato.manas_ascendance.storage.titleStorage.ITitle;
import io.github.fentato.manas_ascendance.util.CheckPlayerScores;
import io.github.fentato.manas_ascendance.util.Rank;
import io.github.fentato.manas_ascendance.util.ServerTitle;
import io.github.manasmods.manascore.config.ConfigRegistry;
import io.github.manasmods.manascore.skill.api.EntityEvents;
import io.github.manasmods.tensura.event.TensuraEntityEvents;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;

import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

public class TitleHandler {

    /**
     * Each call adds another set of the four listeners, so this belongs in one-time startup code.
     */
    public static void init() {
        PlayerEvent.PLAYER_JOIN.register(player -> {
            // Storage only exists on the server, so client-side joins are ignored.
            if (player.method_37908().method_8608()) return;
            ITitle storage = ManasAscendanceStorages.getTitleStorage(
                    player.method_37908().method_8503().method_30002());
            ServerTitle title = storage.getTitle(player.method_5667());
            if (title == null) return;

            IMeeting meetings = ManasAscendanceStorages.getMeetings(
                    player.method_37908().method_8503().method_30002());
            // The key is built from the title's meeting name, so a meeting name "x" yields
            // "manas_ascendance.meeting.x.active".
            if (meetings.isMeetingActive(title)) {
                player.method_7353(class_2561.method_43471(
                        "manas_ascendance.meeting." + title.getMeetingName() + ".active")
                                .method_27692(class_124.field_1065),
                        false);
            }

            IChallenge challenges = ManasAscendanceStorages.getChallenges(
                    player.method_37908().method_8503().method_30002());
            int challengeCount = challenges.getChallengesForTitle(player.method_5667()).size();
            // No message is sent when the count is zero; otherwise the count is passed as the
            // translation argument.
            if (challengeCount > 0) {
                player.method_7353(class_2561.method_43469(
                                "manas_ascendance.challenge.title", challengeCount)
                                .method_27692(class_124.field_1060),
                        false);
            }
        });

        TensuraEntityEvents.ATTRIBUTE_BASE_CHANGE_EVENT.register((entity, attribute, oldValue, newValue) -> {
            // Only server-side players are ranked; other entities and client copies pass through
            // untouched.
            if (entity.method_37908().method_8608()) return EventResult.pass();
            if (!(entity instanceof class_1657 player)) return EventResult.pass();

            if (!attribute.method_6198().equals(TensuraAttributes.MAX_AURA)
                    && !attribute.method_6198().equals(TensuraAttributes.MAX_MAGICULE)) {
                return EventResult.pass();
            }

            // The current values of both attributes are read, not the event's old and new values,
            // so the total reflects whichever of the two just changed plus the other.
            double aura = player.method_45325(TensuraAttributes.MAX_AURA);
            double magicule = player.method_45325(TensuraAttributes.MAX_MAGICULE);
            double totalEp = aura + magicule;

            ITitle storage = ManasAscendanceStorages.getTitleStorage(
                    entity.method_37908().method_8503().method_30002());
            if (storage == null) return EventResult.pass();
            UUID playerUuid = player.method_5667();
            List<ServerTitle> titles = storage.getPlayerTitles(playerUuid);
            // Players holding no title are never given a rank.
            if (titles.isEmpty()) return EventResult.pass();

            // Picks the highest rank whose EP threshold the total meets; for example aura 3000
            // plus magicule 7000 gives 10000, and every rank needing at most 10000 passes the
            // filter, with the largest threshold winning.
            Rank newRank = java.util.Arrays.stream(
                            new Rank[]{Rank.D, Rank.C, Rank.B, Rank.A, Rank.S, Rank.SPECIAL_S})
                    .filter(r -> totalEp >= r.getEpNeeded())
                    .max(java.util.Comparator.comparingInt(Rank::getEpNeeded))
                    .orElse(null);
            // A total below every threshold gives null and leaves the stored rank as it was, so
            // ranks are not lowered to nothing; an unchanged rank skips the write.
            if (newRank != null && newRank != storage.getRank(playerUuid)) {
                storage.setRank(playerUuid, newRank);
                storage.markDirty();
            }

            return EventResult.pass();
        });

        // Every 72000 ticks, runs the auto-assignment once the assignment delay has passed.
        TickEvent.SERVER_LEVEL_POST.register(serverLevel -> {
            // 72000 ticks is one hour at the standard 20 ticks per second; this runs for every
            // level, but a completed run clears the delay so other levels stop at the delay check.
            if (serverLevel.method_8510() % 72000 != 0) return;
            ITitle storage = ManasAscendanceStorages.getTitleStorage(
                    serverLevel.method_8503().method_30002());
            if (storage == null) return;
            LocalDateTime delay = storage.getAutoAssignDelay();
            // A null delay means no assignment is pending; a future delay waits for a later
            // interval.
            if (delay == null || !LocalDateTime.now().isAfter(delay)) return;

            MinecraftServer server = serverLevel.method_8503();
            if (server == null) return;
            List<CheckPlayerScores.PlayerScore> scores = CheckPlayerScores.getTopPlayers(server);
            // Returning here keeps the delay set, so the assignment is retried at the next
            // interval.
            if (scores.isEmpty()) return;

            // Insertion order follows assignment order, and the keys mark players who already got
            // a seat in this run.
            Map<UUID, AssignedTitle> assigned = new LinkedHashMap<>();
            // Seats are numbered from 1 per title in assignment order, so the first demon lord
            // gets seat 1 and the second seat 2.
            int nextDemonSeat = 1;
            int nextHeroSeat = 1;
            java.util.Random coinFlip = new java.util.Random();

            // Clear the current titles of all ranked players before reassigning.
            for (CheckPlayerScores.PlayerScore s : scores) {
                storage.removeOwner(s.uuid());
            }

            // Pass 1: true demon lords and true heroes take their own title first; other players
            // get whichever title their alignment allows. CHAOS players may take either title.
            for (CheckPlayerScores.PlayerScore s : scores) {
                // Once both titles are full no later player can receive anything, so the pass
                // stops.
                if (!storage.canAssign(ServerTitle.DEMON_LORD) && !storage.canAssign(ServerTitle.HERO)) break;
                UUID uuid = s.uuid();
                if (assigned.containsKey(uuid)) continue;
                String align = s.alignment();
                boolean holyOrDefault = "HOLY".equalsIgnoreCase(align) || "DEFAULT".equalsIgnoreCase(align);

                // MAJIN alone allows only demon lord, HOLY or DEFAULT only hero, and any other
                // alignment allows neither.
                boolean isChaosOrMajin = "CHAOS".equalsIgnoreCase(align) || "MAJIN".equalsIgnoreCase(align);
                boolean canAssignDL = storage.canAssign(ServerTitle.DEMON_LORD) && isChaosOrMajin;
                boolean canAssignHero = storage.canAssign(ServerTitle.HERO) && holyOrDefault;

                // CHAOS overrides both flags so either title is allowed while it still has room.
                if ("CHAOS".equalsIgnoreCase(align)) {
                    canAssignDL = storage.canAssign(ServerTitle.DEMON_LORD);
                    canAssignHero = storage.canAssign(ServerTitle.HERO);
                }

                // Branch order matters: a player flagged as both true demon lord and true hero
                // gets demon lord when it is allowed.
                if (s.trueDemonLord() && canAssignDL) {
                    int seat = nextDemonSeat++;
                    assign(serverLevel.method_8503(), storage, ServerTitle.DEMON_LORD, uuid, seat);
                    assigned.put(uuid, new AssignedTitle(ServerTitle.DEMON_LORD, seat));
                } else if (s.trueHero() && canAssignHero) {
                    int seat = nextHeroSeat++;
                    assign(serverLevel.method_8503(), storage, ServerTitle.HERO, uuid, seat);
                    assigned.put(uuid, new AssignedTitle(ServerTitle.HERO, seat));
                } else if (canAssignDL && canAssignHero) {
                    // Only CHAOS players reach this branch, and each gets an even chance of either
                    // title.
                    if (coinFlip.nextBoolean()) {
                        int seat = nextDemonSeat++;
                        assign(serverLevel.method_8503(), storage, ServerTitle.DEMON_LORD, uuid, seat);
                        assigned.put(uuid, new AssignedTitle(ServerTitle.DEMON_LORD, seat));
                    } else {
                        int seat = nextHeroSeat++;
                        assign(serverLevel.method_8503(), storage, ServerTitle.HERO, uuid, seat);
                        assigned.put(uuid, new AssignedTitle(ServerTitle.HERO, seat));
                    }
                } else if (canAssignDL) {
                    int seat = nextDemonSeat++;
                    assign(serverLevel.method_8503(), storage, ServerTitle.DEMON_LORD, uuid, seat);
                    assigned.put(uuid, new AssignedTitle(ServerTitle.DEMON_LORD, seat));
                } else if (canAssignHero) {
                    int seat = nextHeroSeat++;
                    assign(serverLevel.method_8503(), storage, ServerTitle.HERO, uuid, seat);
                    assigned.put(uuid, new AssignedTitle(ServerTitle.HERO, seat));
                }
            }

            // Pass 2: remaining MAJIN players fill any open demon lord seats.
            for (CheckPlayerScores.PlayerScore s : scores) {
                // Stops as soon as demon lord seats are full.
                if (!storage.canAssign(ServerTitle.DEMON_LORD)) break;
                UUID uuid = s.uuid();
                if (assigned.containsKey(uuid)) continue;
                if (!"MAJIN".equalsIgnoreCase(s.alignment())) continue;
                int seat = nextDemonSeat++;
                assign(serverLevel.method_8503(), storage, ServerTitle.DEMON_LORD, uuid, seat);
                assigned.put(uuid, new AssignedTitle(ServerTitle.DEMON_LORD, seat));
            }

            // Pass 3: remaining DEFAULT or HOLY players fill any open hero seats.
            for (CheckPlayerScores.PlayerScore s : scores) {
                if (!storage.canAssign(ServerTitle.HERO)) break;
                UUID uuid = s.uuid();
                if (assigned.containsKey(uuid)) continue;
                String align = s.alignment();
                // Other alignments are skipped, so they can only receive a title through the CHAOS
                // rule in pass 1.
                if (!align.equalsIgnoreCase("DEFAULT") && !align.equalsIgnoreCase("HOLY")) continue;
                int seat = nextHeroSeat++;
                assign(serverLevel.method_8503(), storage, ServerTitle.HERO, uuid, seat);
                assigned.put(uuid, new AssignedTitle(ServerTitle.HERO, seat));
            }

            storage.markDirty();
            // Clearing the delay means no further assignment runs until a new delay is stored.
            storage.setAutoAssignDelay(null);

            StringBuilder summary = new StringBuilder();
            // Demon lords are listed before heroes, each group sorted by seat, giving lines such
            // as "<name> - <title> (Seat 1)".
            for (ServerTitle priorityTitle : new ServerTitle[]{ServerTitle.DEMON_LORD, ServerTitle.HERO}) {
                List<Map.Entry<UUID, AssignedTitle>> group = assigned.entrySet().stream()
                        .filter(e -> e.getValue().title() == priorityTitle)
                        .sorted(java.util.Comparator.comparingInt(e -> e.getValue().seat()))
                        .collect(java.util.stream.Collectors.toList());
                for (Map.Entry<UUID, AssignedTitle> entry : group) {
                    class_3222 sp = serverLevel.method_8503().method_3760()
                            .method_14602(entry.getKey());
                    // Offline players appear by UUID string since no profile name is available.
                    String name = sp != null ? sp.method_7334().getName() : entry.getKey().toString();
                    AssignedTitle at = entry.getValue();
                    summary.append(name).append(" - ")
                            .append(at.title().getName().getString())
                            .append(" (Seat ").append(at.seat()).append(")\n");
                }
            }
            class_5250 msg = class_2561.method_43471("manas_ascendance.command.title.auto_assign.success")
                    .method_10862(class_2583.field_24360.method_10977(class_124.field_1065));
            // With no assignments only the success text is sent; trim drops the trailing newline.
            if (summary.length() > 0) {
                msg = msg.method_10852(class_2561.method_43470("\n" + summary.toString().trim())
                        .method_27692(class_124.field_1054));
            }
            // The result is broadcast to every online player.
            for (class_3222 everyone : serverLevel.method_8503().method_3760().method_14571()) {
                everyone.method_7353(msg, false);
            }
        });

        // Kills between two title holders adjust influence, valor and notoriety.
        EntityEvents.DEATH_EVENT_NORMAL.register((entity, source) -> {
            if (!(entity instanceof class_1309 killed)) return EventResult.pass();
            if (!(entity.method_37908() instanceof class_3218 level)) return EventResult.pass();

            UUID victimUuid = killed.method_5667();
            if (victimUuid == null) return EventResult.pass();

            class_1297 killer = source.method_5529();
            // Deaths with no attacking entity, such as falls, are ignored.
            if (killer == null) return EventResult.pass();
            // Kills of allies don't count.
            if (killer.method_5722(killed)) return EventResult.pass();
            UUID killerUuid = killer.method_5667();
            ITitle titleStorage = ManasAscendanceStorages.getTitleStorage(
                    level.method_8503().method_30002());

            // Both killer and victim must hold a title; the killer need not be a player, only have
            // a UUID with a title.
            if (titleStorage.getTitle(killerUuid) == null || titleStorage.getTitle(victimUuid) == null) {
                return EventResult.pass();
            }

            titleStorage.addRivalKilled(killerUuid);

            titleStorage.addInfluence(titleStorage.getTitle(killerUuid).getInfluence(),
                    ConfigRegistry.getConfig(ManasAscendanceConfig.class).General.influenceGain);

            // With a gain of 5 and a loss of 3, a demon lord killer gets 5 notoriety and the
            // victim loses 3 valor, while any other titled killer gets 5 valor and the victim
            // loses 3 notoriety.
            if (titleStorage.isDemonLord(killerUuid)) {
                // Demon lord killer: gains notoriety, victim loses valor by the loss value
                titleStorage.addNotoriety(killerUuid, ConfigRegistry.getConfig(ManasAscendanceConfig.class).General.notorietyValorGain);
                titleStorage.addValor(victimUuid, -ConfigRegistry.getConfig(ManasAscendanceConfig.class).General.notorietyValorLoss);
            } else {
                // Other killer: gains valor, victim loses notoriety by the loss value
                titleStorage.addValor(killerUuid, ConfigRegistry.getConfig(ManasAscendanceConfig.class).General.notorietyValorGain);
                titleStorage.addNotoriety(victimUuid, -ConfigRegistry.getConfig(ManasAscendanceConfig.class).General.notorietyValorLoss);
            }

            titleStorage.markDirty();
            return EventResult.pass();
        });
    }

    // Gives the seat to the player through a permission level 4 command source,
    // removing the seat's current owner first.
    private static void assign(MinecraftServer server, ITitle storage, ServerTitle title, UUID uuid, int seat) {
        // Because every ranked player was cleared before the passes and seat counters only rise, a
        // predecessor here is someone outside the score list.
        UUID predecessor = storage.getOwner(title, seat);
        class_2168 source = server.method_3739()
                .method_9206(4);
        if (predecessor != null) {
            // Clear predecessor so the new holder can take the seat.
            storage.removeOwner(predecessor);
        }
        // The permission level 4 source is handed to the storage along with the seat.
        storage.addTitleHolder(title, uuid, seat, source);
        // The assignment date and protection time are set per holder, so each new seat restarts
        // both.
        storage.setAssignmentDate(uuid, LocalDateTime.now());
        // Grants protection time to the new holder.
        storage.addProtectionTime(uuid, 24);
        storage.markDirty();
    }

    /**
     * Pairs the title and seat given to one player, used to skip assigned players and to build the
     * summary.
     */
    private record AssignedTitle(ServerTitle title, int seat) {}
}
