/*
 * Converts a server snapshot, in which factions, perks and titles travel as integer ids, back into
 * enum-keyed collections and hands them all to ClientFactionCache.updateData in a single call.
 * handle and handleCacheOnly run the same conversion on the two snapshot packet types, and only
 * handle then replaces the current screen with a new MainMenuScreen. Neither method keeps state of
 * its own, so the cache is the only thing they change.
 */
package io.github.fentato.manas_ascendance.handler.client;

import io.github.fentato.manas_ascendance.client.helper.ClientFactionCache;
import io.github.fentato.manas_ascendance.client.screen.MainMenuScreen;
import io.github.fentato.manas_ascendance.network.s2c.SyncDataPacket;
import io.github.fentato.manas_ascendance.network.s2c.SyncMenuDataPacket;
import io.github.fentato.manas_ascendance.util.Faction;
import io.github.fentato.manas_ascendance.util.Perks;
import io.github.fentato.manas_ascendance.util.ServerTitle;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.class_310;

/**
 * Turns the id-keyed data of a server snapshot back into enum-keyed maps and stores it in
 * ClientFactionCache. handle also opens the menu; handleCacheOnly only refreshes the cache.
 */
public class ClientMenuSyncHandler {
    /**
     * Called with the menu packet. The cache is written before the screen is constructed, so
     * anything MainMenuScreen reads from ClientFactionCache while building itself already reflects
     * this snapshot.
     */
    public static void handle(SyncMenuDataPacket packet) {
        // The server sends -1 when the player has no faction, and the cache stores whatever
        // Faction.byId returns for that id.
        Faction faction = Faction.byId(packet.factionId());
        // Collecting into a set collapses repeated ids, so two entries for the same title count
        // once.
        Set<ServerTitle> activeTitles = packet.activeMeetingTitleIds().stream()
                .map(ServerTitle::byId)
                .collect(Collectors.toSet());

        // Entries whose id Faction.byId cannot resolve are dropped. For example, ids {0, 1, 99},
        // where 99 matches no faction, give a two-entry map. The inner UUID maps are stored as
        // received and are not copied.
        Map<Faction, Map<UUID, Integer>> mappedFactionMembers = new HashMap<>();
        packet.factionMembersMap().forEach((fId, members) -> {
            Faction f = Faction.byId(fId);
            if (f != null) mappedFactionMembers.put(f, members);
        });

        // This is the same id-to-enum pass as above, applied to each faction's per-member win
        // counts.
        Map<Faction, Map<UUID, Integer>> mappedFactionChallengesWon = new HashMap<>();
        packet.factionChallengesWonMap().forEach((fId, members) -> {
            Faction f = Faction.byId(fId);
            if (f != null) mappedFactionChallengesWon.put(f, members);
        });

        // Perk ids become Perks keys, and the Long last-use values from the server pass through
        // unchanged.
        Map<Perks, Long> mappedPerkCooldowns = new HashMap<>();
        packet.perkCooldowns().forEach((perkId, lastUse) -> {
            Perks perk = Perks.byId(perkId);
            if (perk != null) mappedPerkCooldowns.put(perk, lastUse);
        });

        // Title ids that ServerTitle.byId cannot resolve are dropped here as well, so their win
        // counts never reach the cache.
        Map<ServerTitle, Integer> mappedTitleChallengesWon = new HashMap<>();
        packet.titleChallengesWon().forEach((titleId, count) -> {
            ServerTitle title = ServerTitle.byId(titleId);
            if (title != null) mappedTitleChallengesWon.put(title, count);
        });

        // updateData takes its arguments by position, so this order must stay members, starting
        // vote counts, faction wins, perk cooldowns, title wins after the profiles.
        ClientFactionCache.updateData(
                faction,
                packet.reputation(),
                packet.challengesWon(),
                packet.challenges(),
                packet.meetings(),
                activeTitles,
                packet.seatMap(),
                packet.demonInfluence(),
                packet.heroInfluence(),
                packet.profiles(),
                mappedFactionMembers,
                packet.startingVoteCounts(),
                mappedFactionChallengesWon,
                mappedPerkCooldowns,
                mappedTitleChallengesWon
        );

        class_310.method_1551().method_1507(new MainMenuScreen());
    }

    /**
     * Runs the same conversion as handle for the plain snapshot packet but leaves the screen as it
     * is, open or not.
     */
    public static void handleCacheOnly(SyncDataPacket packet) {
        Faction faction = Faction.byId(packet.factionId());
        Set<ServerTitle> activeTitles = packet.activeMeetingTitleIds().stream()
                .map(ServerTitle::byId)
                .collect(Collectors.toSet());

        Map<Faction, Map<UUID, Integer>> mappedFactionMembers = new HashMap<>();
        packet.factionMembersMap().forEach((fId, members) -> {
            Faction f = Faction.byId(fId);
            if (f != null) mappedFactionMembers.put(f, members);
        });

        Map<Faction, Map<UUID, Integer>> mappedFactionChallengesWon = new HashMap<>();
        packet.factionChallengesWonMap().forEach((fId, members) -> {
            Faction f = Faction.byId(fId);
            if (f != null) mappedFactionChallengesWon.put(f, members);
        });

        Map<Perks, Long> mappedPerkCooldowns = new HashMap<>();
        packet.perkCooldowns().forEach((perkId, lastUse) -> {
            Perks perk = Perks.byId(perkId);
            if (perk != null) mappedPerkCooldowns.put(perk, lastUse);
        });

        Map<ServerTitle, Integer> mappedTitleChallengesWon = new HashMap<>();
        packet.titleChallengesWon().forEach((titleId, count) -> {
            ServerTitle title = ServerTitle.byId(titleId);
            if (title != null) mappedTitleChallengesWon.put(title, count);
        });

        ClientFactionCache.updateData(
                faction,
                packet.reputation(),
                packet.challengesWon(),
                packet.challenges(),
                packet.meetings(),
                activeTitles,
                packet.seatMap(),
                packet.demonInfluence(),
                packet.heroInfluence(),
                packet.profiles(),
                mappedFactionMembers,
                packet.startingVoteCounts(),
                mappedFactionChallengesWon,
                mappedPerkCooldowns,
                mappedTitleChallengesWon
        );
    }
}
