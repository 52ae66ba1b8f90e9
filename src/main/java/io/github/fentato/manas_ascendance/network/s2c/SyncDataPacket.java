/*
 * Carries a server-to-client snapshot of faction state as a record: the player's faction id,
 * reputation and win count, plus challenges, meetings, vote counts, seat assignments, two
 * influence values, title profiles, per-faction member tables, perk cooldowns and per-title win
 * counts. encode writes each component to the buffer in a fixed sequence. The buffer constructor
 * reads them back in that same sequence through one static read helper per collection. Every
 * collection is framed as an int count followed by its entries. On the client, handle queues the
 * decoded record for ClientMenuSyncHandler.handleCacheOnly.
 */
package io.github.fentato.manas_ascendance.network.s2c;

import dev.architectury.networking.NetworkManager;
import dev.architectury.utils.Env;

import io.github.fentato.manas_ascendance.client.helper.ClientFactionCache;
import io.github.fentato.manas_ascendance.handler.client.ClientMenuSyncHandler;
import io.github.fentato.manas_ascendance.util.ChallengeData;
import io.github.fentato.manas_ascendance.util.MeetingData;
import io.github.fentato.manas_ascendance.util.ServerTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

/**
 * The record's components are the whole wire payload, so adding, removing or reordering one means
 * changing encode and the buffer constructor together; otherwise every later field is read from
 * the wrong bytes.
 */
public record SyncDataPacket(
        int factionId,
        int reputation,
        int challengesWon,

        List<ChallengeData> challenges,
        List<MeetingData> meetings,
        Map<Integer, Integer> startingVoteCounts,
        List<Integer> activeMeetingTitleIds,

        Map<Integer, Map<Integer, UUID>> seatMap,
        double demonInfluence,
        double heroInfluence,
        Map<UUID, ClientFactionCache.TitleProfile> profiles,

        Map<Integer, Map<UUID, Integer>> factionMembersMap, // Faction ID -> ( Commoner's UUID -> Reputation )
        Map<Integer, Map<UUID, Integer>> factionChallengesWonMap, // Faction ID -> ( Commoner's UUID -> Challenges Won )
        Map<Integer, Long> perkCooldowns,
        Map<Integer, Integer> titleChallengesWon
) implements class_8710 {

    /**
     * The namespaced id "manas_ascendance:sync_data" is what separates this packet from
     * SyncMenuDataPacket, whose components and byte layout are the same, so only this id decides
     * which client handler runs.
     */
    public static final class_8710.class_9154<SyncDataPacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("manas_ascendance", "sync_data"));

    /**
     * Pairs encode as the writer with the buffer constructor as the reader, so the two must stay
     * exact mirror images of each other.
     */
    public static final class_9139<class_2540, SyncDataPacket> STREAM_CODEC = class_8710.method_56484(
            SyncDataPacket::encode,
            SyncDataPacket::new
    );

    public SyncDataPacket(class_2540 buf) {
        // Java evaluates constructor arguments left to right, so the argument order here is the
        // read order. It must match encode exactly: three ints, challenges, meetings, vote counts,
        // active meeting ids, seat map, two doubles, profiles, member tables, win tables,
        // cooldowns and title win counts.
        this(
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                readChallenges(buf),
                readMeetings(buf),
                readVoteCounts(buf),
                readActiveMeetings(buf),
                readSeatMap(buf),
                buf.readDouble(),
                buf.readDouble(),
                readProfiles(buf),

                readFactionMembers(buf),
                readFactionChallengesWon(buf),
                readPerkCooldowns(buf),
                readTitleChallengesWon(buf)
        );
    }



    /**
     * Reads an int count and then that many int key and int value pairs, key first, because put's
     * arguments are evaluated left to right. A count of zero or less leaves the map empty.
     */
    private static Map<Integer, Integer> readTitleChallengesWon(class_2540 buf) {
        int size = buf.readInt();
        Map<Integer, Integer> map = new HashMap<>();
        for (int i = 0; i < size; i++) map.put(buf.readInt(), buf.readInt());
        return map;
    }

    /**
     * Uses the same framing as the int maps, but each value is a long, so a count of 2 reads int,
     * long, int, long.
     */
    private static Map<Integer, Long> readPerkCooldowns(class_2540 buf) {
        int size = buf.readInt();
        Map<Integer, Long> map = new HashMap<>();
        for (int i = 0; i < size; i++) map.put(buf.readInt(), buf.readLong());
        return map;
    }

    /**
     * Reads a two-level table: an outer count, then for each faction its id, an inner count and
     * that many UUID and int pairs. For example, 1, 3, 2, uuidA, 10, uuidB, 5 becomes {3: {uuidA:
     * 10, uuidB: 5}}. A repeated faction id replaces the earlier inner map.
     */
    private static Map<Integer, Map<UUID, Integer>> readFactionMembers(class_2540 buf) {
        int mapSize = buf.readInt();
        Map<Integer, Map<UUID, Integer>> membersMap = new HashMap<>();
        for (int i = 0; i < mapSize; i++) {
            int factionId = buf.readInt();
            int memberCount = buf.readInt();
            Map<UUID, Integer> members = new HashMap<>();
            for (int j = 0; j < memberCount; j++) {
                members.put(buf.method_10790(), buf.readInt());
            }
            membersMap.put(factionId, members);
        }
        return membersMap;
    }

    /**
     * Has the same byte layout as readFactionMembers, and only the meaning of the inner int
     * differs. The two tables are told apart solely by the order in which the constructor calls
     * them.
     */
    private static Map<Integer, Map<UUID, Integer>> readFactionChallengesWon(class_2540 buf) {
        int mapSize = buf.readInt();
        Map<Integer, Map<UUID, Integer>> map = new HashMap<>();
        for (int i = 0; i < mapSize; i++) {
            int factionId = buf.readInt();
            int memberCount = buf.readInt();
            Map<UUID, Integer> members = new HashMap<>();
            for (int j = 0; j < memberCount; j++) {
                members.put(buf.method_10790(), buf.readInt());
            }
            map.put(factionId, members);
        }
        return map;
    }


    /**
     * Each challenge is a fixed block of an id, two UUIDs, two longs and three flags, followed by
     * two optional parts that each start with a presence flag.
     */
    private static List<ChallengeData> readChallenges(class_2540 buf) {
        int size = buf.readInt();
        List<ChallengeData> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            int id = buf.readInt();
            UUID challengee = buf.method_10790();
            UUID challenger = buf.method_10790();
            long createdAt = buf.readLong();
            long expiresAt = buf.readLong();
            boolean accepted = buf.readBoolean();
            boolean denied = buf.readBoolean();
            boolean active = buf.readBoolean();
            // The presence flag says whether a title id follows. Reading an int unconditionally
            // would swallow the next flag's bytes. When the flag is false, the challenge is built
            // with a null title.
            boolean hasTitle = buf.readBoolean();
            ServerTitle title = hasTitle ? ServerTitle.byId(buf.readInt()) : null;
            // Uses the same flag-then-value scheme for the forfeiting player: a false flag means
            // no UUID follows and forfeited stays null.
            boolean hasForfeited = buf.readBoolean();
            UUID forfeited = hasForfeited ? buf.method_10790() : null;
            list.add(new ChallengeData(id, challengee, challenger, createdAt, expiresAt, accepted, denied, active, title, forfeited));
        }
        return list;
    }

    private static Map<Integer, Integer> readVoteCounts(class_2540 buf) {
        int size = buf.readInt();
        Map<Integer, Integer> map = new HashMap<>();
        for (int i = 0; i < size; i++) map.put(buf.readInt(), buf.readInt());
        return map;
    }

    /**
     * Meeting fields are read inline as constructor arguments in encode's order: id, creator UUID,
     * a long, two method_19772 values, a flag, a title id, then two ints. Unlike challenges, the
     * title id carries no presence flag.
     */
    private static List<MeetingData> readMeetings(class_2540 buf) {
        int size = buf.readInt();
        List<MeetingData> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            list.add(new MeetingData(
                    buf.readInt(),
                    buf.method_10790(),
                    buf.readLong(),
                    buf.method_19772(),
                    buf.method_19772(),
                    buf.readBoolean(),
                    ServerTitle.byId(buf.readInt()),
                    buf.readInt(),
                    buf.readInt()
            ));
        }
        return list;
    }

    /**
     * Keeps the wire order, and repeated ids survive because this is a list, not a map.
     */
    private static List<Integer> readActiveMeetings(class_2540 buf) {
        int size = buf.readInt();
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < size; i++) list.add(buf.readInt());
        return list;
    }

    /**
     * Inner pairs here are seat index first, then UUID, which is the reverse of the member tables
     * and matches the idx-then-uuid writes in encode.
     */
    private static Map<Integer, Map<Integer, UUID>> readSeatMap(class_2540 buf) {
        int mapSize = buf.readInt();
        Map<Integer, Map<Integer, UUID>> seatMap = new HashMap<>();
        for (int i = 0; i < mapSize; i++) {
            int titleId = buf.readInt();
            int seatCount = buf.readInt();
            Map<Integer, UUID> seats = new HashMap<>();
            for (int j = 0; j < seatCount; j++) {
                seats.put(buf.readInt(), buf.method_10790());
            }
            seatMap.put(titleId, seats);
        }
        return seatMap;
    }

    /**
     * Each profile is a UUID key followed by seven ints and two longs. They are passed to
     * TitleProfile in the order encode writes them, from wins through protectionEpoch.
     */
    private static Map<UUID, ClientFactionCache.TitleProfile> readProfiles(class_2540 buf) {
        int size = buf.readInt();
        System.out.println("DEBUG: Attempting to read " + size + " profiles.");
        Map<UUID, ClientFactionCache.TitleProfile> profiles = new HashMap<>();
        for (int i = 0; i < size; i++) {
            profiles.put(buf.method_10790(), new ClientFactionCache.TitleProfile(
                    buf.readInt(), buf.readInt(), buf.readInt(),
                    buf.readInt(), buf.readInt(), buf.readInt(),
                    buf.readInt(), buf.readLong(), buf.readLong()
            ));
        }
        return profiles;
    }


    /**
     * Each collection's size is written before its entries so the reader knows how many follow.
     * Maps are written in their own iteration order, which the reader does not rely on because it
     * rebuilds a map.
     */
    public void encode(class_2540 buf) {
        buf.method_53002(factionId);
        buf.method_53002(reputation);
        buf.method_53002(challengesWon);

        buf.method_53002(challenges.size());
        for (ChallengeData data : challenges) {
            buf.method_53002(data.getId());
            buf.method_10797(data.getChallengee());
            buf.method_10797(data.getChallenger());
            buf.method_52974(data.getCreatedAt());
            buf.method_52974(data.getExpiresAt());
            buf.method_52964(data.isAccepted());
            buf.method_52964(data.isDenied());
            buf.method_52964(data.isActive());

            // Writes a presence flag before the title id so the reader can tell whether an int
            // follows.
            Optional<ServerTitle> title = data.getTitle();
            buf.method_52964(title.isPresent());
            title.ifPresent(t -> buf.method_53002(t.getId()));

            // A null forfeited value becomes a false flag with nothing written after it.
            UUID forfeited = data.getForfeited();
            buf.method_52964(forfeited != null);
            if (forfeited != null) {
                buf.method_10797(forfeited);
            }
        }

        buf.method_53002(meetings.size());
        for (MeetingData m : meetings) {
            buf.method_53002(m.getId());
            buf.method_10797(m.getCreator());
            buf.method_52974(m.getCreatedAt());
            buf.method_10814(m.getTitleMeeting());
            buf.method_10814(m.getDescriptionMeeting());
            buf.method_52964(m.isAccepted());
            // The meeting title is written unconditionally through getTitle().getId(), and the
            // reader passes it to ServerTitle.byId.
            buf.method_53002(m.getTitle().getId());
            buf.method_53002(m.getNumberVote());
            buf.method_53002(m.getNumberAgainst());
        }

        buf.method_53002(startingVoteCounts.size());
        startingVoteCounts.forEach((id, count) -> {
            buf.method_53002(id);
            buf.method_53002(count);
        });

        buf.method_53002(activeMeetingTitleIds.size());
        activeMeetingTitleIds.forEach(buf::method_53002);

        // For each title, writes its id and seat count, then the index and UUID pairs.
        buf.method_53002(seatMap.size());
        seatMap.forEach((id, seats) -> {
            buf.method_53002(id);
            buf.method_53002(seats.size());
            seats.forEach((idx, uuid) -> {
                buf.method_53002(idx);
                buf.method_10797(uuid);
            });
        });

        // The two influence doubles sit between the seat map and the profiles and are read back by
        // the two readDouble calls in the same position.
        buf.method_52940(demonInfluence);
        buf.method_52940(heroInfluence);

        buf.method_53002(profiles.size());
        profiles.forEach((uuid, profile) -> {
            buf.method_10797(uuid);
            buf.method_53002(profile.wins());
            buf.method_53002(profile.rivalKilled());
            buf.method_53002(profile.losses());
            buf.method_53002(profile.defenses());
            buf.method_53002(profile.notoriety());
            buf.method_53002(profile.valor());
            buf.method_53002(profile.rankId());
            buf.method_52974(profile.assignmentEpoch());
            buf.method_52974(profile.protectionEpoch());
        });

        // Writes the outer size, then for each faction its id, its member count and its UUID and
        // reputation pairs, which readFactionMembers reverses.
        buf.method_53002(factionMembersMap.size());
        factionMembersMap.forEach((id, members) -> {
            buf.method_53002(id);
            buf.method_53002(members.size());
            members.forEach((uuid, rep) -> {
                buf.method_10797(uuid);
                buf.method_53002(rep);
            });
        });

        buf.method_53002(factionChallengesWonMap.size());
        factionChallengesWonMap.forEach((id, members) -> {
            buf.method_53002(id);
            buf.method_53002(members.size());
            members.forEach((uuid, wins) -> {
                buf.method_10797(uuid);
                buf.method_53002(wins);
            });
        });

        // Each cooldown is an int perk id followed by a long, which readPerkCooldowns reads with
        // readLong.
        buf.method_53002(perkCooldowns.size());
        perkCooldowns.forEach((perkId, lastUse) -> {
            buf.method_53002(perkId);
            buf.method_52974(lastUse);
        });

        // This is the final section of the payload, matching readTitleChallengesWon as the last
        // read in the constructor.
        buf.method_53002(titleChallengesWon.size());
        titleChallengesWon.forEach((titleId, count) -> {
            buf.method_53002(titleId);
            buf.method_53002(count);
        });
    }

    /**
     * Acts only on the client. Work is queued through the context instead of running inline on
     * receipt. This packet goes to ClientMenuSyncHandler.handleCacheOnly, while SyncMenuDataPacket, with
     * an identical payload, goes to handle.
     */
    public void handle(NetworkManager.PacketContext context) {
        // A packet received in any other environment is dropped without being processed.
        if (context.getEnvironment() == Env.CLIENT) {
            context.queue(() -> ClientMenuSyncHandler.handleCacheOnly(this));
        }
    }

    /**
     * Returns TYPE, which ties this payload to the sync_data id and to STREAM_CODEC.
     */
    @Override
    @NotNull
    public class_8710.class_9154<SyncDataPacket> method_56479() {
        return TYPE;
    }
}
