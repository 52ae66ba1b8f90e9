/*
 * Holds the client's copy of faction, title, challenge, meeting and perk state in static fields.
 * updateData replaces all of this state at once. The getters answer the UI from that snapshot and
 * return 0, null, an empty collection or Rank.D when a player or title has no entry. The seat and
 * vote maps are keyed by a title's numeric id, so lookups go through getId.
 */
package io.github.fentato.manas_ascendance.client.helper;

import io.github.fentato.manas_ascendance.util.ChallengeData;
import io.github.fentato.manas_ascendance.util.Faction;
import io.github.fentato.manas_ascendance.util.MeetingData;
import io.github.fentato.manas_ascendance.util.Perks;
import io.github.fentato.manas_ascendance.util.Rank;
import io.github.fentato.manas_ascendance.util.ServerTitle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ClientFactionCache {
    private static Faction playerFaction = null;
    private static int playerReputation = 0;
    private static int playerChallengesWon = 0;
    /**
     * Maps each faction to a map of player to challenges won; getChallengesWon(UUID) searches it.
     */
    private static final Map<Faction, Map<UUID, Integer>> factionChallengesWonData = new ConcurrentHashMap<>();
    private static Map<Perks, Long> playerPerkCooldowns = new ConcurrentHashMap<>();
    private static final Map<Integer, Integer> startingVoteCounts = new ConcurrentHashMap<>();
    private static List<ChallengeData> activeChallenges = new ArrayList<>();
    private static List<MeetingData> activeMeetings = new ArrayList<>();
    private static final Set<ServerTitle> activeMeetingTitles = ConcurrentHashMap.newKeySet();
    /**
     * Maps each faction to a map of player to an integer, which getReputation returns as that
     * player's reputation. getFaction and getMembers read the same map.
     */
    private static final Map<Faction, Map<UUID, Integer>> factionMembersData = new ConcurrentHashMap<>();
    /**
     * Both influences start at 50 until the first update. canUsePerk compares perk requirements
     * against them.
     */
    private static double globalDemonInfluence = 50;
    private static double globalHeroInfluence = 50;

    /**
     * Maps each title id to a map of seat key to the player holding that seat.
     */
    private static final Map<Integer, Map<Integer, UUID>> titleSeats = new ConcurrentHashMap<>();
    private static final Map<UUID, TitleProfile> playerTitleStats = new ConcurrentHashMap<>();
    private static final Map<ServerTitle, Integer> titleChallengesWonData = new ConcurrentHashMap<>();

    public static void updateData(Faction fac, int rep, int won, List<ChallengeData> chals, 
                                 List<MeetingData> meets, Set<ServerTitle> syncedActiveMeetingTitles,
                                 Map<Integer, Map<Integer, UUID>> seatMap, double demonInfluence, double heroInfluence,
                                 Map<UUID, TitleProfile> profiles, Map<Faction, Map<UUID, Integer>> syncedFactionMembers,
                                 Map<Integer, Integer> voteCounts, Map<Faction, Map<UUID, Integer>> syncedFactionChallengesWon,
                                 Map<Perks, Long> syncedPerkCooldowns, Map<ServerTitle, Integer> syncedTitleChallengesWon) {
        playerFaction = fac;
        playerReputation = rep;
        playerChallengesWon = won;
        // The lists are replaced with fresh copies, so a list handed out earlier keeps its old
        // contents. The maps are cleared and refilled, which copies only their outer entries, so
        // nested maps and profiles remain the caller's objects.
        activeChallenges = new ArrayList<>(chals);
        activeMeetings = new ArrayList<>(meets);
        activeMeetingTitles.clear();
        activeMeetingTitles.addAll(syncedActiveMeetingTitles);
        titleSeats.clear();
        titleSeats.putAll(seatMap);
        globalDemonInfluence = demonInfluence;
        globalHeroInfluence = heroInfluence;
        playerTitleStats.clear();
        playerTitleStats.putAll(profiles);
        factionMembersData.clear();
        factionMembersData.putAll(syncedFactionMembers);
        factionChallengesWonData.clear();
        factionChallengesWonData.putAll(syncedFactionChallengesWon);
        startingVoteCounts.clear();
        startingVoteCounts.putAll(voteCounts);
        playerPerkCooldowns.clear();
        playerPerkCooldowns.putAll(syncedPerkCooldowns);
        titleChallengesWonData.clear();
        titleChallengesWonData.putAll(syncedTitleChallengesWon);
    }

    public static int getChallengesWon(ServerTitle title) {
        return titleChallengesWonData.getOrDefault(title, 0);
    }

    public static Faction getFaction(UUID uuid) {
        for (Map.Entry<Faction, Map<UUID, Integer>> entry : factionMembersData.entrySet()) {
            // Returns the first faction whose member map holds the UUID. Map iteration order is
            // unspecified, so a UUID listed under two factions can match either one.
            if (entry.getValue().containsKey(uuid)) return entry.getKey();
        }
        return null;
    }

    public static int getChallengesWon() {
        return playerChallengesWon;
    }
    
    /**
     * Returns the cached list itself, not a copy, so a caller's changes show here until the next
     * update or setChallenges.
     */
    public static List<ChallengeData> getChallenges() { return activeChallenges; }
    public static void setChallenges(List<ChallengeData> chals) { activeChallenges = new ArrayList<>(chals); }
    public static List<MeetingData> getMeetings() { return activeMeetings; }
    public static boolean isMeetingActive(ServerTitle title) { return activeMeetingTitles.contains(title); }
    public static double getDemonInfluence() { return globalDemonInfluence; }
    public static double getHeroInfluence() { return globalHeroInfluence; }
    public static int getStartingVoteCount(ServerTitle title) { return startingVoteCounts.getOrDefault(title.getId(), 0); }

    public static List<UUID> getMembers(Faction fac) {
        Map<UUID, Integer> members = factionMembersData.get(fac);
        // Returns a new list on each call; it is empty when the faction has no entry.
        return members != null ? new ArrayList<>(members.keySet()) : new ArrayList<>();
    }

    public static int getChallengesWon(UUID uuid) {
        // Like getFaction, this takes the first faction map that holds the UUID. A player with no
        // entry counts as 0 wins.
        for (Map<UUID, Integer> data : factionChallengesWonData.values()) {
            if (data.containsKey(uuid)) return data.get(uuid);
        }
        return 0;
    }

    public static int getReputation(UUID uuid) {
        for (Map<UUID, Integer> members : factionMembersData.values()) {
            if (members.containsKey(uuid)) {
                return members.get(uuid);
            }
        }
        return 0;
    }
    
    public static Map<Integer, UUID> getSeatsForTitle(ServerTitle title) {
        return titleSeats.getOrDefault(title.getId(), Collections.emptyMap());
    }

    public static Rank getRank(UUID uuid) {
        TitleProfile stats = playerTitleStats.get(uuid);
        // Falls back to Rank.D both when no profile is cached and when the stored rank id is
        // negative.
        return stats != null && stats.rankId() >= 0 ? Rank.byId(stats.rankId()) : Rank.D;
    }

    public static int getNotoriety(UUID uuid) {
        TitleProfile stats = playerTitleStats.get(uuid);
        return stats != null ? stats.notoriety() : 0;
    }

    public static int getValor(UUID uuid) {
        TitleProfile stats = playerTitleStats.get(uuid);
        return stats != null ? stats.valor() : 0;
    }

    public static int getWins(UUID uuid) {
        TitleProfile stats = playerTitleStats.get(uuid);
        return stats != null ? stats.wins() : 0;
    }

    public static int getRivalKilled(UUID uuid) {
        TitleProfile stats = playerTitleStats.get(uuid);
        return stats != null ? stats.rivalKilled() : 0;
    }

    public static Integer getClientSeatIndex(ServerTitle title, UUID uuid) {
        // Scans the seat map for the holder. Null means either that no seats are synced for the
        // title or that the player holds none.
        Map<Integer, UUID> seats = titleSeats.get(title.getId());
        if (seats == null) return null;
        for (Map.Entry<Integer, UUID> entry : seats.entrySet()) {
            if (entry.getValue().equals(uuid)) return entry.getKey();
        }
        return null;
    }

    public static boolean canUsePerk(Perks perk) {
        // The faction check passes only for perks of the player's faction or of CHAOS. With no
        // faction cached, only CHAOS perks pass.
        if (perk.getFaction() != playerFaction && perk.getFaction() != Faction.CHAOS) return false;
        Long lastUse = playerPerkCooldowns.get(perk);
        // The cooldown is in seconds and is truncated to whole milliseconds. Example: a cooldown
        // of 2.5 gives 2500 ms, so a last use 1000 ms ago fails and one 3000 ms ago passes. A perk
        // never used always passes this check.
        long cooldownMillis = (long)(perk.getCooldown() * 1000);
        boolean cooledDown = lastUse == null || (System.currentTimeMillis() - lastUse >= cooldownMillis);
        // MAJIN perks are checked against demon influence, and every other faction, CHAOS
        // included, against hero influence. A requirement equal to the influence passes.
        double influence = perk.getFaction() == Faction.MAJIN ? globalDemonInfluence : globalHeroInfluence;
        return cooledDown && perk.getInfluenceRequired() <= influence;
    }

    public static List<UUID> getTitleHolders(ServerTitle title) {
        return new ArrayList<>(getSeatsForTitle(title).values());
    }

    public static boolean isHero(UUID uuid) {
        return getTitleHolders(ServerTitle.HERO).contains(uuid);
    }

    public static boolean isDemonLord(UUID uuid) {
        return getTitleHolders(ServerTitle.DEMON_LORD).contains(uuid);
    }

    public static TitleProfile getPlayerStats(UUID uuid) { return playerTitleStats.get(uuid); }

    /**
     * Per-player title stats as synced. The getters here read wins, rivalKilled, notoriety, valor
     * and rankId; the other components are reached through getPlayerStats.
     */
    public record TitleProfile(int wins, int rivalKilled, int losses, int defenses, int notoriety, int valor, int rankId, long assignmentEpoch, long protectionEpoch) {}
}
