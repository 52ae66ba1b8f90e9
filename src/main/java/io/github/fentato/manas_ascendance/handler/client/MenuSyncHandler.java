/*
 * Builds a full snapshot of faction, challenge, meeting and title state on the server and sends it
 * to one player. Both methods read four storages from the same level, turn every enum key into its
 * integer id and every stored time into epoch seconds, and pass the results by position into a
 * packet record. sendMenuSnapshot produces the packet that ClientMenuSyncHandler.handle takes, and
 * sendSnapshot produces the one that handleCacheOnly takes. The two bodies are the same apart from
 * the packet type, so a field added to one must be added to the other in the same argument
 * position. Nothing is cached between calls, and each call re-reads storage.
 */
package io.github.fentato.manas_ascendance.handler.client;

import dev.architectury.networking.NetworkManager;

import io.github.fentato.manas_ascendance.client.helper.ClientFactionCache;
import io.github.fentato.manas_ascendance.network.s2c.SyncDataPacket;
import io.github.fentato.manas_ascendance.network.s2c.SyncMenuDataPacket;
import io.github.fentato.manas_ascendance.storage.ManasAscendanceStorages;
import io.github.fentato.manas_ascendance.storage.challenge.IChallenge;
import io.github.fentato.manas_ascendance.storage.faction.IFaction;
import io.github.fentato.manas_ascendance.storage.meeting.IMeeting;
import io.github.fentato.manas_ascendance.storage.titleStorage.ITitle;
import io.github.fentato.manas_ascendance.util.ChallengeData;
import io.github.fentato.manas_ascendance.util.Faction;
import io.github.fentato.manas_ascendance.util.MeetingData;
import io.github.fentato.manas_ascendance.util.Perks;
import io.github.fentato.manas_ascendance.util.ServerTitle;

import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class MenuSyncHandler {

    /**
     * Sends the snapshot that, on the client, both refreshes the cache and opens the main menu.
     */
    public static void sendMenuSnapshot(class_3222 player) {
        // Every storage below is read from this single level object, whatever player is passed.
        class_3218 overworld = player.field_13995.method_30002();

        // Ottieni le istanze corrette
        IFaction factionStorage = ManasAscendanceStorages.getFactionStorage(overworld);
        IChallenge challengeStorage = ManasAscendanceStorages.getChallenges(overworld);
        IMeeting meetingStorage = ManasAscendanceStorages.getMeetings(overworld);
        ITitle titleStorage = ManasAscendanceStorages.getTitleStorage(overworld);

        Faction faction = factionStorage.getFaction(player.method_5667());
        // -1 stands for "no faction", and the client feeds it back through Faction.byId.
        int factionId = faction != null ? faction.getId() : -1;
        // These are the requesting player's own reputation and wins, separate from the per-member
        // maps built further down.
        int reputation = factionStorage.getReputation(player.method_5667());
        int challengesWon = factionStorage.getChallengesWon(player.method_5667());

        // The challenges are copied into a new ArrayList so the packet holds its own list rather
        // than the storage's collection, though the ChallengeData elements themselves are shared.
        ArrayList<ChallengeData> challenges = new ArrayList<>(challengeStorage.getAllChallenges());
        List<MeetingData> meetings = new ArrayList<>();
        List<Integer> activeMeetingIds = new ArrayList<>();

        // Flattens the meetings of every title into one list in ServerTitle.values() order,
        // keeping only each entry's data field. For example, two titles with two and three
        // meetings give five entries. Each title with an active meeting adds its id to
        // activeMeetingIds.
        for (ServerTitle title : ServerTitle.values()) {
            if (title != null) {
                meetings.addAll(meetingStorage.getMeetings(title).stream().map(e -> e.data).toList());
                if (meetingStorage.isMeetingActive(title)) {
                    activeMeetingIds.add(title.getId());
                }
            }
        }

        Map<Integer, Map<UUID, Integer>> factionMembersMap = new HashMap<>();
        Map<Integer, Map<UUID, Integer>> factionChallengesWonMap = new HashMap<>();
        // Builds two parallel maps keyed by faction id and then member UUID, one for reputation
        // and one for challenges won. For faction id 2 with members A and B the result is {2: {A:
        // repA, B: repB}} and {2: {A: winsA, B: winsB}}. A faction with no members still gets an
        // empty inner map, so every faction appears.
        for (Faction f : Faction.values()) {
            if (f != null) {
                List<UUID> members = factionStorage.getMembers(f);
                Map<UUID, Integer> memberReps = new HashMap<>();
                Map<UUID, Integer> memberWins = new HashMap<>();
                for (UUID memberId : members) {
                    memberReps.put(memberId, factionStorage.getReputation(memberId));
                    memberWins.put(memberId, factionStorage.getChallengesWon(memberId));
                }
                factionMembersMap.put(f.getId(), memberReps);
                factionChallengesWonMap.put(f.getId(), memberWins);
            }
        }
        // Both influence values are read once and sent as doubles without conversion.
        double demonInf = titleStorage.getDemonInfluence();
        double heroInf = titleStorage.getHeroInfluence();
        Map<Integer, Map<Integer, UUID>> seatMapData = new HashMap<>();
        Map<UUID, ClientFactionCache.TitleProfile> profiles = new HashMap<>();

        // Each title's seats are copied into a new HashMap under the title's id, so the packet is
        // not tied to the storage's map. Every seated UUID gets a TitleProfile. A UUID seated
        // under two titles is put twice with identical values, so profiles keeps one entry per
        // player.
        titleStorage.getSeatMap().forEach((seatTitle, seats) -> {
            if (seatTitle != null) {
                seatMapData.put(seatTitle.getId(), new HashMap<>(seats));

                for (UUID uuid : seats.values()) {
                    // The stored time is read at UTC and turned into epoch seconds, so a time one
                    // minute past the epoch becomes 60. When no time is stored the value is -1,
                    // which marks it as absent.
                    long assignEpoch = titleStorage.getAssignmentDate(uuid) != null ?
                            titleStorage.getAssignmentDate(uuid).toEpochSecond(ZoneOffset.UTC) : -1L;
                    long protectEpoch = titleStorage.getProtectionTime(uuid) != null ?
                            titleStorage.getProtectionTime(uuid).toEpochSecond(ZoneOffset.UTC) : -1L;
                    // -1 when the player has no rank, otherwise the rank's integer id.
                    int rankId = titleStorage.getRank(uuid) != null ? titleStorage.getRank(uuid).getId() : -1;

                    profiles.put(uuid, new ClientFactionCache.TitleProfile(
                            titleStorage.getWins(uuid),
                            titleStorage.getRivalKilled(uuid),
                            titleStorage.getLosses(uuid),
                            titleStorage.getDefenses(uuid),
                            titleStorage.getNotoriety(uuid),
                            titleStorage.getValor(uuid),
                            rankId,
                            assignEpoch,
                            protectEpoch
                    ));
                }
            }
        });
        // Holds one entry per title, even when no meeting is running, with the storage's starting
        // vote count.
        Map<Integer, Integer> voteCounts = new HashMap<>();
        for (ServerTitle title : ServerTitle.values()) {
            if (title != null) {
                voteCounts.put(title.getId(), meetingStorage.getStartingVoteCount(title));
            }
        }
        // These per-title challenge wins come from title storage and are distinct from the
        // per-player and per-faction-member counts above.
        Map<Integer, Integer> titleChallengesWonMap = new HashMap<>();
        for (ServerTitle title : ServerTitle.values()) {
            if (title != null) {
                titleChallengesWonMap.put(title.getId(), titleStorage.getChallengesWon(title));
            }
        }
        // Only the requesting player's perk cooldowns are sent. Each Perks key becomes its id and
        // each last-use value passes unchanged.
        Map<Integer, Long> perkCooldowns = new HashMap<>();
        factionStorage.getPerkCooldowns(player.method_5667()).forEach((perk, lastUse) -> {
            perkCooldowns.put(perk.getId(), lastUse);
        });

        // The arguments are positional and must follow the record's component order. voteCounts
        // comes before activeMeetingIds here, while the client reads both by accessor name.
        SyncMenuDataPacket packet = new SyncMenuDataPacket(factionId, reputation, challengesWon, challenges, meetings, voteCounts, activeMeetingIds, seatMapData, demonInf, heroInf, profiles, factionMembersMap, factionChallengesWonMap, perkCooldowns, titleChallengesWonMap);
        // Sent to this player only, so other players keep their previous snapshot until they
        // receive their own.
        NetworkManager.sendToPlayer(player, packet);
    }

    /**
     * Builds the same snapshot as sendMenuSnapshot but wraps it in SyncDataPacket, the type that
     * ClientMenuSyncHandler.handleCacheOnly accepts, so the client's cache is refreshed without a
     * screen being opened.
     */
    public static void sendSnapshot(class_3222 player) {
        class_3218 overworld = player.field_13995.method_30002();

        IFaction factionStorage = ManasAscendanceStorages.getFactionStorage(overworld);
        IChallenge challengeStorage = ManasAscendanceStorages.getChallenges(overworld);
        IMeeting meetingStorage = ManasAscendanceStorages.getMeetings(overworld);
        ITitle titleStorage = ManasAscendanceStorages.getTitleStorage(overworld);

        Faction faction = factionStorage.getFaction(player.method_5667());
        int factionId = faction != null ? faction.getId() : -1;
        int reputation = factionStorage.getReputation(player.method_5667());
        int challengesWon = factionStorage.getChallengesWon(player.method_5667());

        ArrayList<ChallengeData> challenges = new ArrayList<>(challengeStorage.getAllChallenges());
        List<MeetingData> meetings = new ArrayList<>();
        List<Integer> activeMeetingIds = new ArrayList<>();

        for (ServerTitle title : ServerTitle.values()) {
            if (title != null) {
                meetings.addAll(meetingStorage.getMeetings(title).stream().map(e -> e.data).toList());
                if (meetingStorage.isMeetingActive(title)) {
                    activeMeetingIds.add(title.getId());
                }
            }
        }

        Map<Integer, Map<UUID, Integer>> factionMembersMap = new HashMap<>();
        Map<Integer, Map<UUID, Integer>> factionChallengesWonMap = new HashMap<>();
        for (Faction f : Faction.values()) {
            if (f != null) {
                List<UUID> members = factionStorage.getMembers(f);
                Map<UUID, Integer> memberReps = new HashMap<>();
                Map<UUID, Integer> memberWins = new HashMap<>();
                for (UUID memberId : members) {
                    memberReps.put(memberId, factionStorage.getReputation(memberId));
                    memberWins.put(memberId, factionStorage.getChallengesWon(memberId));
                }
                factionMembersMap.put(f.getId(), memberReps);
                factionChallengesWonMap.put(f.getId(), memberWins);
            }
        }
        double demonInf = titleStorage.getDemonInfluence();
        double heroInf = titleStorage.getHeroInfluence();
        Map<Integer, Map<Integer, UUID>> seatMapData = new HashMap<>();
        Map<UUID, ClientFactionCache.TitleProfile> profiles = new HashMap<>();

        titleStorage.getSeatMap().forEach((seatTitle, seats) -> {
            if (seatTitle != null) {
                seatMapData.put(seatTitle.getId(), new HashMap<>(seats));

                for (UUID uuid : seats.values()) {
                    long assignEpoch = titleStorage.getAssignmentDate(uuid) != null ?
                            titleStorage.getAssignmentDate(uuid).toEpochSecond(ZoneOffset.UTC) : -1L;
                    long protectEpoch = titleStorage.getProtectionTime(uuid) != null ?
                            titleStorage.getProtectionTime(uuid).toEpochSecond(ZoneOffset.UTC) : -1L;
                    int rankId = titleStorage.getRank(uuid) != null ? titleStorage.getRank(uuid).getId() : -1;

                    profiles.put(uuid, new ClientFactionCache.TitleProfile(
                            titleStorage.getWins(uuid),
                            titleStorage.getRivalKilled(uuid),
                            titleStorage.getLosses(uuid),
                            titleStorage.getDefenses(uuid),
                            titleStorage.getNotoriety(uuid),
                            titleStorage.getValor(uuid),
                            rankId,
                            assignEpoch,
                            protectEpoch
                    ));
                }
            }
        });
        Map<Integer, Integer> voteCounts = new HashMap<>();
        for (ServerTitle title : ServerTitle.values()) {
            if (title != null) {
                voteCounts.put(title.getId(), meetingStorage.getStartingVoteCount(title));
            }
        }
        Map<Integer, Integer> titleChallengesWonMap = new HashMap<>();
        for (ServerTitle title : ServerTitle.values()) {
            if (title != null) {
                titleChallengesWonMap.put(title.getId(), titleStorage.getChallengesWon(title));
            }
        }
        Map<Integer, Long> perkCooldowns = new HashMap<>();
        factionStorage.getPerkCooldowns(player.method_5667()).forEach((perk, lastUse) -> {
            perkCooldowns.put(perk.getId(), lastUse);
        });

        // The argument order must match sendMenuSnapshot's packet, because the client passes both
        // packets' values into the same updateData call.
        SyncDataPacket packet = new SyncDataPacket(factionId, reputation, challengesWon, challenges, meetings, voteCounts, activeMeetingIds, seatMapData, demonInf, heroInf, profiles, factionMembersMap, factionChallengesWonMap, perkCooldowns, titleChallengesWonMap);
        NetworkManager.sendToPlayer(player, packet);
    }
}
