/*
 * Keeps per-level records of which faction each player belongs to, with their reputation and
 * challenge wins, plus the time each player last used each perk. Membership is stored as faction →
 * (player UUID → PlayerData), so a player's faction is found by scanning every faction's member
 * map. setFaction removes the player from all factions before inserting, which keeps a UUID in one
 * faction when changes go through it. Both maps are flattened into tag lists by save and regrouped
 * by load, and init must run so the registry sets the static key before getKey is used.
 */
package io.github.fentato.manas_ascendance.storage.faction;

import io.github.fentato.manas_ascendance.config.ManasAscendanceConfig;
import io.github.fentato.manas_ascendance.storage.ManasAscendanceStorages;
import io.github.fentato.manas_ascendance.storage.titleStorage.ITitle;
import io.github.fentato.manas_ascendance.util.Faction;
import io.github.fentato.manas_ascendance.util.Perks;
import io.github.fentato.manas_ascendance.util.PlayerData;
import io.github.manasmods.manascore.config.ConfigRegistry;
import io.github.manasmods.manascore.storage.api.Storage;
import io.github.manasmods.manascore.storage.api.StorageEvents;
import io.github.manasmods.manascore.storage.api.StorageHolder;
import io.github.manasmods.manascore.storage.api.StorageKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.server.MinecraftServer;

public class FactionStorage extends Storage implements IFaction {
    /**
     * Stays null until the registration callback in init runs; getKey returns whatever is stored
     * here.
     */
    private static StorageKey<FactionStorage> key = null;

    /**
     * Inner maps are created on demand by computeIfAbsent; removeFromAllFactions leaves a
     * faction's inner map in place even when it becomes empty.
     */
    private final Map<Faction, Map<UUID, PlayerData>> factionMembers = new ConcurrentHashMap<>();
    /**
     * Holds last-use times from System.currentTimeMillis, keyed by player then perk; canUsePerk
     * and getRemainingCooldown compare them with the perk cooldown converted to milliseconds.
     */
    private final Map<UUID, Map<Perks, Long>> playerPerkCooldowns = new ConcurrentHashMap<>();

    public static void init() {
        // The callback stores the key the registry returns, and the predicate accepts a level only
        // when its key equals the one fixed level-key constant.
        StorageEvents.REGISTER_WORLD_STORAGE.register(registry ->
                key = registry.register(
                        class_2960.method_60655("manas_ascendance", "faction_storage"),
                        FactionStorage.class,
                        levelObj -> levelObj instanceof class_1937 level && level.method_27983() == class_1937.field_25179,
                        FactionStorage::new
                )
        );
    }

    protected FactionStorage(StorageHolder holder) {
        super(holder);
    }

    public void save(class_2487 tag) {
        // Writes one entry per player, each carrying its faction id so load can regroup members
        // under their faction.
        class_2499 list = new class_2499();
        factionMembers.forEach((faction, members) -> members.forEach((uuid, data) -> {
            class_2487 entry = new class_2487();
            entry.method_10569("faction", faction.getId());
            entry.method_25927("uuid", uuid);
            entry.method_10569("reputation", data.getReputation());
            entry.method_10569("challengesWon", data.getChallengesWon());
            list.add(entry);
        }));
        tag.method_10566("factions", list);

        // Writes one entry per player-perk pair, so a player with three used perks yields three
        // entries.
        class_2499 cooldownList = new class_2499();
        playerPerkCooldowns.forEach((uuid, perks) -> perks.forEach((perk, lastUse) -> {
            class_2487 entry = new class_2487();
            entry.method_25927("uuid", uuid);
            entry.method_10569("perk", perk.getId());
            entry.method_10544("lastUse", lastUse);
            cooldownList.add(entry);
        }));
        tag.method_10566("perk_cooldowns", cooldownList);
    }

    public void load(class_2487 tag) {
        // Clearing first makes load replace the current state rather than merge into it.
        factionMembers.clear();
        playerPerkCooldowns.clear();

        if (tag.method_10545("factions")) {
            class_2499 list = tag.method_10554("factions", 10);
            list.forEach(e -> {
                class_2487 entry = (class_2487) e;
                Faction faction = Faction.byId(entry.method_10550("faction"));
                UUID uuid = entry.method_25926("uuid");
                int reputation = entry.method_10550("reputation");
                // Entries without a challengesWon value load as 0 wins; reputation is read without
                // such a check.
                int challengesWon = entry.method_10545("challengesWon") ? entry.method_10550("challengesWon") : 0;

                factionMembers
                        .computeIfAbsent(faction, f -> new ConcurrentHashMap<>())
                        .put(uuid, new PlayerData(reputation, challengesWon));
            });

            // Nested inside the factions check, so cooldowns are restored only when the tag also
            // holds a factions list.
            if (tag.method_10545("perk_cooldowns")) {
                class_2499 cooldownList = tag.method_10554("perk_cooldowns", 10);
                cooldownList.forEach(e -> {
                    class_2487 entry = (class_2487) e;
                    UUID uuid = entry.method_25926("uuid");
                    Perks perk = Perks.byId(entry.method_10550("perk"));
                    long lastUse = entry.method_10537("lastUse");

                    playerPerkCooldowns
                            .computeIfAbsent(uuid, u -> new ConcurrentHashMap<>())
                            .put(perk, lastUse);
                });
            }
        }
    }

    @Override
    public void setFaction(UUID uuid, Faction faction) {
        // Reassigning the player's current faction does nothing and keeps their stats; a player in
        // no faction gets null here and always passes.
        if (getFaction(uuid) == null || getFaction(uuid) != faction) {
            int reputation = 0;
            int challengesWon = 0;

            // Stats are read before removeFromAllFactions because afterwards getReputation and
            // getChallengesWon return 0; e.g. with reputationReset false a player with 40
            // reputation keeps 40 in the new faction, with it true they start at 0.
            if (!ConfigRegistry.getConfig(ManasAscendanceConfig.class).Faction.reputationReset) {
                reputation = getReputation(uuid);
            }

            if (!ConfigRegistry.getConfig(ManasAscendanceConfig.class).Faction.challengesWonReset) {
                challengesWon = getChallengesWon(uuid);
            }

            // Removal must precede the put so the UUID never sits in two factions, which
            // getFaction would resolve to whichever it finds first.
            removeFromAllFactions(uuid);

            factionMembers
                    .computeIfAbsent(faction, f -> new ConcurrentHashMap<>())
                    .put(uuid, new PlayerData(reputation, challengesWon));

            markDirty();
        }
    }

    @Override
    public boolean canUsePerk(UUID uuid, Perks perk, Faction faction, MinecraftServer server) {
        // A perk is open to its own faction, and a CHAOS perk passes whatever faction is given.
        if (perk.getFaction() != faction && perk.getFaction() != Faction.CHAOS) {
            return false;
        }
        // Influence comes from the title storage of the server's fixed level, read for the
        // influence value attached to the perk's own faction, not the faction argument.
        ITitle titleStorage = ManasAscendanceStorages.getTitleStorage(server.method_30002());
        if (perk.getInfluenceRequired() > titleStorage.getInfluence(perk.getFaction().getInfluence())) {
            return false;
        }
        var perks = playerPerkCooldowns.get(uuid);
        // A perk with no recorded use returns true here, before the cooldown check below.
        if (perks == null) return  true;
        Long lastUse = perks.get(perk);
        if (lastUse == null) return  true;
        // The cooldown is multiplied by 1000 to get milliseconds; e.g. 2.5 becomes 2500, so a perk
        // last used 1000 ms ago returns false.
        long cooldownMillis = (long)(perk.getCooldown() * 1000.0);
        long now = System.currentTimeMillis();
        return now - lastUse >= cooldownMillis;
    }

    @Override
    public Map<Perks, Long> getPerkCooldowns(UUID uuid) {
        // Returns the stored inner map itself when the player has one; the empty fallback cannot
        // be modified.
        return playerPerkCooldowns.getOrDefault(uuid, Collections.emptyMap());
    }

    @Override
    public void setPerkUsed(UUID uuid, Perks perk) {
        // Overwrites any earlier time for this perk with now, restarting its cooldown from this
        // call.
        playerPerkCooldowns.computeIfAbsent(uuid, u -> new ConcurrentHashMap<>())
                .put(perk, System.currentTimeMillis());
    }

    @Override
    public long getRemainingCooldown(UUID uuid, Perks perk) {
        Map<Perks, Long> perks = playerPerkCooldowns.get(uuid);
        if (perks == null) return 0;
        Long lastUse = perks.get(perk);
        if (lastUse == null) return 0;
        long cooldownMillis = (long)(perk.getCooldown() * 1000.0);
        long now = System.currentTimeMillis();
        // With a 5000 ms cooldown, a use 3000 ms ago leaves 2000; a use 7000 ms ago gives -2000,
        // clamped to 0.
        long remaining = cooldownMillis - (now - lastUse);
        return Math.max(remaining, 0);
    }

    @Override
    public void removeFromAllFactions(UUID uuid) {
        // Scans every faction because membership is not indexed by player.
        factionMembers.values().forEach(map -> map.remove(uuid));
    }

    @Override
    public Faction getFaction(UUID uuid) {
        // Returns the first faction whose member map holds the UUID, or null when none does.
        for (var entry : factionMembers.entrySet()) {
            if (entry.getValue().containsKey(uuid)) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Override
    public int getReputation(UUID uuid) {
        Faction faction = getFaction(uuid);
        // The nested get cannot miss, since getFaction just found the UUID in that faction's map.
        return faction == null
                ? 0 : factionMembers.get(faction).get(uuid).getReputation();
    }

    @Override
    public void addReputation(UUID uuid, int amount) {
        Faction faction = getFaction(uuid);
        if (faction != null) {
            Map<UUID, PlayerData> members = factionMembers.get(faction);
            PlayerData data = members.get(uuid);
            if (data != null) {
                // Clamped at 0, so 5 plus -8 stores 0; setReputation stores its value as given.
                int newReputation = Math.max(0, data.getReputation() + amount);
                data.setReputation(newReputation);
                markDirty();
            }
        }
    }

    @Override
    public void setReputation(UUID uuid, int value) {
        Faction faction = getFaction(uuid);
        if (faction != null) {
            Map<UUID, PlayerData> members = factionMembers.get(faction);
            PlayerData data = members.get(uuid);
            if (data != null) {
                data.setReputation(value);
                markDirty();
            }
        }
    }

    @Override
    public List<UUID> getMembers(Faction faction) {
        Map<UUID, PlayerData> members = factionMembers.get(faction);
        // Returns a new list each call, so callers can change it without touching the stored
        // members.
        return members == null
                ? new ArrayList<>()
                : new ArrayList<>(members.keySet());
    }

    @Override
    public int getChallengesWon(UUID uuid) {
        Faction faction = getFaction(uuid);
        return faction == null ? 0 : factionMembers.get(faction).get(uuid).getChallengesWon();
    }

    @Override
    public void addChallengeWon(UUID uuid) {
        Faction faction = getFaction(uuid);
        if (faction != null) {
            // No null check on the member data, since getFaction just found the UUID in this
            // faction.
            factionMembers.get(faction)
                    .get(uuid)
                    .addChallengeWon();
            markDirty();
        }
    }

    public static StorageKey<FactionStorage> getKey() {
        return key;
    }
}
