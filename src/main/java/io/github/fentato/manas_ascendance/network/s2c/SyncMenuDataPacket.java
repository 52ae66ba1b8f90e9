/*
 * Serializes and deserializes a full snapshot of the client's faction view: the player's own
 * faction id, reputation and wins, plus challenges, meetings, votes, seats, influence, title
 * profiles, member tables, perk cooldowns and per-title wins. encode writes the record's
 * components in declaration order, and the buffer constructor reads them back in that order
 * through static helpers. Each collection is prefixed with an int count. The byte layout matches
 * SyncDataPacket field for field. Here the client handler queues the record for
 * ClientMenuSyncHandler.handle instead of the cache-only path.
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
 * These components define the wire format. Any change to their set or order has to be made in both
 * encode and the buffer constructor, or decoding drifts from that point onward.
 */
public record SyncMenuDataPacket(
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
     * Registered under "manas_ascendance:sync_menu_data", which is the only thing that routes this
     * payload to handle rather than to the handleCacheOnly path used for sync_data.
     */
    public static final class_8710.class_9154<SyncMenuDataPacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("manas_ascendance", "sync_menu_data"));

    /**
     * The codec writes with encode and reads with the buffer constructor, so every write there
     * needs a matching read here, in the same position.
     */
    public static final class_9139<class_2540, SyncMenuDataPacket> STREAM_CODEC = class_8710.method_56484(
            SyncMenuDataPacket::encode,
            SyncMenuDataPacket::new
    );

    public SyncMenuDataPacket(class_2540 buf) {
        // Arguments are evaluated left to right, so each read helper consumes exactly its own
        // section before the next one starts. Moving one argument moves its read and misaligns
        // everything after it.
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
     * Reads an int count and that many pairs of int title id and int count. A zero count gives an
     * empty map, and a repeated key keeps the last value read.
     */
    private static Map<Integer, Integer> readTitleChallengesWon(class_2540 buf) {
        int size = buf.readInt();
        Map<Integer, Integer> map = new HashMap<>();
        for (int i = 0; i < size; i++) map.put(buf.readInt(), buf.readInt());
        return map;
    }

    /**
     * Reads an int key and a long value per entry. For example, count 1 followed by 4 and a long
     * gives a single entry for perk 4.
     */
    private static Map<Integer, Long> readPerkCooldowns(class_2540 buf) {
        int size = buf.readInt();
        Map<Integer, Long> map = new HashMap<>();
        for (int i = 0; i < size; i++) map.put(buf.readInt(), buf.readLong());
        return map;
    }

    /**
     * Reads the outer count, then for each faction its id, an inner count and UUID and int pairs.
     * For example, 2, 1, 0, 7, 1, uuidC, 3 yields faction 1 with no members and faction 7 with
     * {uuidC: 3}.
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
     * Shares readFactionMembers' layout exactly, so nothing in the bytes tells the two tables
     * apart; only the call order in the constructor does.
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
     * A challenge block holds an id, challengee and challenger UUIDs, two longs and three flags,
     * then two optional sections, each gated by a boolean.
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
            // When hasTitle is false, no title id is on the wire, and the challenge gets a null
            // title; when it is true, the next int is passed to ServerTitle.byId.
            boolean hasTitle = buf.readBoolean();
            ServerTitle title = hasTitle ? ServerTitle.byId(buf.readInt()) : null;
            // The forfeiting player is optional in the same way: the UUID is read only after a
            // true flag.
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
     * The MeetingData arguments are read in place and must stay in the order encode writes them:
     * id, creator, a long, two method_19772 values, a flag, a title id, votes for and votes
     * against.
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
     * Reads an int count followed by that many int ids, preserving order and duplicates.
     */
    private static List<Integer> readActiveMeetings(class_2540 buf) {
        int size = buf.readInt();
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < size; i++) list.add(buf.readInt());
        return list;
    }

    /**
     * For each title, reads its id and seat count, then index and UUID pairs, index first, as
     * encode writes them.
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
     * Each entry is a UUID key followed by seven ints and two longs, which are handed to
     * TitleProfile in encode's order.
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
     * Writes the three scalar ints first, then each collection as a count followed by its entries.
     * Map order does not matter because the reader rebuilds maps.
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

            // Writing the flag before the optional id lets the reader skip the id when it is
            // absent.
            Optional<ServerTitle> title = data.getTitle();
            buf.method_52964(title.isPresent());
            title.ifPresent(t -> buf.method_53002(t.getId()));

            // A false flag marks a null forfeited player, and no UUID bytes follow it.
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
            // The meeting title id is always written, with no presence flag, so the reader always
            // reads an int here.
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

        // Writes nested maps as the outer size, then for each title its id, its seat count and the
        // index and UUID pairs.
        buf.method_53002(seatMap.size());
        seatMap.forEach((id, seats) -> {
            buf.method_53002(id);
            buf.method_53002(seats.size());
            seats.forEach((idx, uuid) -> {
                buf.method_53002(idx);
                buf.method_10797(uuid);
            });
        });

        // The two doubles are positioned between the seat map and the profiles, matching the two
        // readDouble calls in the constructor.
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

        // Both member tables share this layout: faction id, member count, then UUID and int pairs.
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

        // The perk id is written as an int and the value as a long.
        buf.method_53002(perkCooldowns.size());
        perkCooldowns.forEach((perkId, lastUse) -> {
            buf.method_53002(perkId);
            buf.method_52974(lastUse);
        });

        // This is the last block written, so readTitleChallengesWon is the last read in the
        // constructor.
        buf.method_53002(titleChallengesWon.size());
        titleChallengesWon.forEach((titleId, count) -> {
            buf.method_53002(titleId);
            buf.method_53002(count);
        });
    }

    /**
     * Ignored outside the client. Processing is queued through the context rather than run during
     * receipt, and it goes to ClientMenuSyncHandler.handle, whereas SyncDataPacket carries the
     * same payload to handleCacheOnly.
     */
    public void handle(NetworkManager.PacketContext context) {
        // A packet received outside the client is ignored.
        if (context.getEnvironment() == Env.CLIENT) {
            context.queue(() -> ClientMenuSyncHandler.handle(this));
        }
    }

    /**
     * Returns TYPE, linking this payload to the sync_menu_data id and its codec.
     */
    @Override
    @NotNull
    public class_8710.class_9154<SyncMenuDataPacket> method_56479() {
        return TYPE;
    }
}
