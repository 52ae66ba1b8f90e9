/*
 * Keeps server-wide title state attached to a single level. This covers which player UUID sits in
 * each numbered seat of each ServerTitle, per-player counters, rank and dates, a per-title count
 * of challenges won, influence values held between 0 and 100, and an auto-assign deadline. init
 * registers the storage so the platform builds an instance for the matching level, and getKey
 * returns the handle other code uses to reach it. Mutators call markDirty, after which save
 * flattens the maps into a tag list and load rebuilds them in the same shape. Granting or revoking
 * a seat also runs the title's command through the server, formatted with the player's name.
 */
package io.github.fentato.manas_ascendance.storage.titleStorage;

import io.github.fentato.manas_ascendance.config.ManasAscendanceConfig;
import io.github.fentato.manas_ascendance.util.Influence;
import io.github.fentato.manas_ascendance.util.Rank;
import io.github.fentato.manas_ascendance.util.ServerTitle;
import io.github.manasmods.manascore.config.ConfigRegistry;
import io.github.manasmods.manascore.storage.api.Storage;
import io.github.manasmods.manascore.storage.api.StorageEvents;
import io.github.manasmods.manascore.storage.api.StorageHolder;
import io.github.manasmods.manascore.storage.api.StorageKey;
import io.github.manasmods.tensura.util.ObjectSelectionHelper;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_2960;
import net.minecraft.class_5250;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TitleStorage extends Storage implements ITitle {
    private static final Logger log = LogManager.getLogger(TitleStorage.class);
    /**
     * Handle set by init's registration callback; it stays null until the world storage
     * registration event has fired.
     */
    private static StorageKey<TitleStorage> key = null;
    /**
     * Per title, seat index to occupant UUID. Removal methods drop a title's entry once its last
     * seat empties, so a missing entry reads as no holders; one UUID may occupy more than one
     * seat.
     */
    private final Map<ServerTitle, Map<Integer, UUID>> seatMap = new ConcurrentHashMap<>();
    private Map<UUID, LocalDateTime> assignmentDates;
    private Map<UUID, LocalDateTime> protectionTimes;
    /**
     * Deadline compared against LocalDateTime.now(); null means no deadline, which
     * isAutoAssignDelayPassed treats as not passed.
     */
    private LocalDateTime autoAssignDelay = null;
    /**
     * Every write goes through clampInfluence, so each value stays within 0 to 100.
     */
    private final Map<Influence, Double> influenceMap = new ConcurrentHashMap<>();
    /**
     * Per-player counters keyed by UUID; their getters read a missing key as 0, so no entry is
     * needed for a player who never scored.
     */
    private Map<UUID, Integer> winsMap;
    private Map<UUID, Integer> rivalKilledMap;
    private Map<UUID, Integer> lossesMap;
    private Map<UUID, Integer> defensesMap;
    private Map<UUID, Integer> notorietyMap;
    private Map<UUID, Integer> valorMap;
    private Map<UUID, Rank> rankMap;
    private Map<ServerTitle, Integer> challengesWon;

    public static void init() {
        // The predicate limits the storage to a class_1937 whose method_27983() equals
        // class_1937.field_25179, which is what lets getOwner cast the holder.
        StorageEvents.REGISTER_WORLD_STORAGE.register((registry) ->
                key = registry.register(class_2960.method_60655("manas_ascendance", "title_storage"),
                        TitleStorage.class,
                        (levelObj) -> levelObj instanceof class_1937 level && level.method_27983() == class_1937.field_25179,
                        TitleStorage::new));
    }

    protected TitleStorage(StorageHolder holder) {
        super(holder);
        this.assignmentDates = new ConcurrentHashMap<>();
        this.protectionTimes = new ConcurrentHashMap<>();
        this.winsMap = new ConcurrentHashMap<>();
        this.rivalKilledMap = new ConcurrentHashMap<>();
        this.lossesMap = new ConcurrentHashMap<>();
        this.defensesMap = new ConcurrentHashMap<>();
        this.notorietyMap = new ConcurrentHashMap<>();
        this.valorMap = new ConcurrentHashMap<>();
        this.rankMap = new ConcurrentHashMap<>();
        this.challengesWon = new ConcurrentHashMap<>();
        // Seeds every influence at 50 so getInfluence has a value before any load.
        for (Influence influence : Influence.values()) {
            this.influenceMap.put(influence, 50.0);
        }
    }

    /**
     * The cast relies on init's predicate, which only attaches this storage to class_1937 holders.
     */
    protected class_1937 getOwner() {
        return (class_1937) this.holder;
    }

    /**
     * Writes one entry per occupied seat, with the holder's stats, rank and dates, and one entry
     * without title or seat for each other player who has any of them. A player with several seats
     * has the same values written once per seat.
     */
    public void save(class_2487 tag) {
        class_2499 titleHolderList = new class_2499();
        // Copied into a HashMap because the null key added below for unseated players is rejected
        // by ConcurrentHashMap; the inner seat maps are still the live ones.
        Map<ServerTitle, Map<Integer, UUID>> owners = new HashMap<>(seatMap);
        Map<Integer, UUID> unseated = new HashMap<>();
        // Numbers unseated players 0, 1, 2 in discovery order; containsValue keeps a player found
        // in several maps to one entry, and players with any title are skipped because their
        // values ride on seat entries. challengesWon is keyed by title, so it is not scanned.
        for (Map<UUID, ?> values : List.of(assignmentDates, protectionTimes, winsMap, rivalKilledMap, lossesMap, defensesMap, notorietyMap, valorMap, rankMap)) {
            values.keySet().stream().filter(uuid -> getTitle(uuid) == null && !unseated.containsValue(uuid)).forEach(uuid -> unseated.put(unseated.size(), uuid));
        }
        owners.put(null, unseated);
        owners.forEach((title, seats) -> {
            seats.forEach((seatIndex, ownerUUID) -> {
                class_2487 entry = new class_2487();
                // Entries for unseated players carry no titleId or seatIndex, which is how load
                // tells them apart.
                if (title != null) {
                    entry.method_10569("titleId", title.getId());
                    entry.method_10569("seatIndex", seatIndex);
                }
                entry.method_25927("owner", ownerUUID);

                LocalDateTime assignmentDate = assignmentDates.get(ownerUUID);
                if (assignmentDate != null) {
                    // Dates are stored as epoch seconds read as UTC, so any fraction of a second
                    // is lost on the round trip through load.
                    entry.method_10544("assignmentDate", assignmentDate.atZone(ZoneOffset.UTC).toEpochSecond());
                }

                LocalDateTime protectionTime = protectionTimes.get(ownerUUID);
                if (protectionTime != null) {
                    entry.method_10544("protectionTime", protectionTime.atZone(ZoneOffset.UTC).toEpochSecond());
                }

                Integer wins = winsMap.get(ownerUUID);
                if (wins != null) entry.method_10569("wins", wins);

                Integer rivalKilled = rivalKilledMap.get(ownerUUID);
                if (rivalKilled != null) entry.method_10569("rivalKilled", rivalKilled);

                Integer losses = lossesMap.get(ownerUUID);
                if (losses != null) entry.method_10569("losses", losses);

                Integer defenses = defensesMap.get(ownerUUID);
                if (defenses != null) entry.method_10569("defenses", defenses);

                Integer notoriety = notorietyMap.get(ownerUUID);
                if (notoriety != null) entry.method_10569("notoriety", notoriety);

                Integer valor = valorMap.get(ownerUUID);
                if (valor != null) entry.method_10569("valor", valor);

                Rank rank = rankMap.get(ownerUUID);
                // Rank is stored by its id and turned back with Rank.byId on load.
                if (rank != null) entry.method_10569("rank", rank.getId());

                titleHolderList.add(entry);
            });
        });
        tag.method_10566("entries", titleHolderList);

        // Each influence is written at top level under the key that influence supplies, the same
        // key load checks before the legacy names.
        influenceMap.forEach((influence, value) -> tag.method_10549(influence.method_15434(), value));

        class_2499 challengesWonList = new class_2499();
        challengesWon.forEach((title, count) -> {
            class_2487 entry = new class_2487();
            entry.method_10569("titleId", title.getId());
            entry.method_10569("count", count);
            challengesWonList.add(entry);
        });
        tag.method_10566("challengesWon", challengesWonList);

        // Read once into a local so the null check and the write see the same value; with no
        // deadline the key is omitted.
        LocalDateTime assign = autoAssignDelay;
        if (assign != null) {
            tag.method_10544("autoAssignDelay", assign.atZone(ZoneOffset.UTC).toEpochSecond());
        }
    }

    public void load(class_2487 tag) {
        // All state is cleared first so values from an earlier load cannot survive; maps left null
        // are recreated before being cleared.
        seatMap.clear();
        if (assignmentDates == null) assignmentDates = new ConcurrentHashMap<>();
        if (protectionTimes == null) protectionTimes = new ConcurrentHashMap<>();
        if (winsMap == null) winsMap = new ConcurrentHashMap<>();
        if (rivalKilledMap == null) rivalKilledMap = new ConcurrentHashMap<>();
        if (lossesMap == null) lossesMap = new ConcurrentHashMap<>();
        if (defensesMap == null) defensesMap = new ConcurrentHashMap<>();
        if (notorietyMap == null) notorietyMap = new ConcurrentHashMap<>();
        if (valorMap == null) valorMap = new ConcurrentHashMap<>();
        if (rankMap == null) rankMap = new ConcurrentHashMap<>();
        if (challengesWon == null) challengesWon = new ConcurrentHashMap<>();
        assignmentDates.clear();
        protectionTimes.clear();
        winsMap.clear();
        rivalKilledMap.clear();
        lossesMap.clear();
        defensesMap.clear();
        notorietyMap.clear();
        valorMap.clear();
        rankMap.clear();
        challengesWon.clear();
        if (tag.method_10545("entries")) {
            class_2499 titleHolderList = tag.method_10554("entries", 10);
            for (class_2520 element : titleHolderList) {
                class_2487 entry = (class_2487) element;
                ServerTitle title = ServerTitle.byId(entry.method_10550("titleId"));
                UUID ownerUUID = entry.method_25926("owner");
                int seatIndex = entry.method_10550("seatIndex");

                // When a player appears in several entries, the last entry read overwrites their
                // per-player values. Saved copies are identical, so the result is the same. An
                // entry without a title holds only a player's values.
                if (entry.method_10545("titleId")) seatMap.computeIfAbsent(title, t -> new ConcurrentHashMap<>()).put(seatIndex, ownerUUID);

                if (entry.method_10545("assignmentDate")) {
                    long assignmentEpoch = entry.method_10537("assignmentDate");
                    // Turns stored epoch seconds back into a UTC LocalDateTime, the inverse of
                    // save.
                    assignmentDates.put(ownerUUID, LocalDateTime.ofInstant(Instant.ofEpochSecond(assignmentEpoch), ZoneOffset.UTC));
                }

                if (entry.method_10545("protectionTime")) {
                    long protectionEpoch = entry.method_10537("protectionTime");
                    protectionTimes.put(ownerUUID, LocalDateTime.ofInstant(Instant.ofEpochSecond(protectionEpoch), ZoneOffset.UTC));
                }

                if (entry.method_10545("wins")) winsMap.put(ownerUUID, entry.method_10550("wins"));
                if (entry.method_10545("rivalKilled")) rivalKilledMap.put(ownerUUID, entry.method_10550("rivalKilled"));
                if (entry.method_10545("losses")) lossesMap.put(ownerUUID, entry.method_10550("losses"));
                if (entry.method_10545("defenses")) defensesMap.put(ownerUUID, entry.method_10550("defenses"));
                if (entry.method_10545("notoriety")) notorietyMap.put(ownerUUID, entry.method_10550("notoriety"));
                if (entry.method_10545("valor")) valorMap.put(ownerUUID, entry.method_10550("valor"));
                if (entry.method_10545("rank")) rankMap.put(ownerUUID, Rank.byId(entry.method_10550("rank")));
            }
        }

        if (tag.method_10545("challengesWon")) {
            class_2499 challengesWonList = tag.method_10554("challengesWon", 10);
            for (class_2520 element : challengesWonList) {
                class_2487 entry = (class_2487) element;
                ServerTitle title = ServerTitle.byId(entry.method_10550("titleId"));
                // A title listed twice keeps the last count read.
                challengesWon.put(title, entry.method_10550("count"));
            }
        }

        // Falls back to the older per-influence keys when the current key is absent
        for (Influence influence : Influence.values()) {
            String newKey = influence.method_15434();
            // DEMON falls back to demonInfluence and every other influence to heroInfluence.
            // Example: a tag with only heroInfluence 120 gives HERO 100 after clamping, and DEMON
            // 50 since none of its keys is present.
            String legacyKey = influence == Influence.DEMON ? "demonInfluence" : "heroInfluence";
            if (tag.method_10545(newKey)) {
                influenceMap.put(influence, clampInfluence(tag.method_10574(newKey)));
            } else if (tag.method_10545(legacyKey)) {
                influenceMap.put(influence, clampInfluence(tag.method_10574(legacyKey)));
            } else {
                influenceMap.put(influence, 50.0);
            }
        }

        // When the key is absent the current field value is kept rather than reset.
        if (tag.method_10545("autoAssignDelay")) {
            long epoch = tag.method_10537("autoAssignDelay");
            this.autoAssignDelay = LocalDateTime.ofInstant(Instant.ofEpochSecond(epoch), ZoneOffset.UTC);
        }
    }

    @Override
    public void setAutoAssignDelay(LocalDateTime date) {
        this.autoAssignDelay = date;
    }

    @Override
    public LocalDateTime getAutoAssignDelay() {
        return this.autoAssignDelay;
    }

    @Override
    public boolean isAutoAssignDelayPassed() {
        // False while no deadline is set; otherwise true only once the current local time is
        // strictly after it.
        return getAutoAssignDelay() != null && LocalDateTime.now().isAfter(getAutoAssignDelay());
    }

    @Override
    public void addTitleHolder(ServerTitle title, UUID ownerUUID, int seatIndex, class_2168 source) {
        Map<Integer, UUID> seats = seatMap.computeIfAbsent(title, t -> new ConcurrentHashMap<>());
        // An occupied seat is only logged: the occupant stays, no command runs and nothing is
        // marked dirty.
        if (seats.containsKey(seatIndex)) {
            log.warn("Attempted to add title holder {} to occupied seat {} for title {}", ownerUUID, seatIndex, title);
        } else {
            String titleCommand = title.getCommandGrant();
            String playerName = "Unknown";
            // Falls back to "Unknown" when no name is found for the UUID, and that text is what
            // goes into the grant command.
            class_5250 component = ObjectSelectionHelper.getPlayerNameFromUUID(source.method_9225(), ownerUUID);
            if (component != null && component.getString() != null) {
                playerName = component.getString();
            }
            String command = String.format(titleCommand, playerName);
            seats.put(seatIndex, ownerUUID);
            // Runs the formatted grant command through the server reached from source, with source
            // as the executing source.
            source.method_9225().method_8503().method_3734().method_44252(source, command);
            markDirty();
        }
    }

    @Override
    public boolean isTitleHolder(ServerTitle title, UUID uuid) {
        Map<Integer, UUID> seats = seatMap.get(title);
        // True when the UUID occupies any seat of the title, whatever its index.
        return seats != null && seats.containsValue(uuid);
    }

    @Override
    public boolean isDemonLord(UUID uuid) {
        return isTitleHolder(ServerTitle.DEMON_LORD, uuid);
    }

    @Override
    public boolean isHero(UUID uuid) {
        return isTitleHolder(ServerTitle.HERO, uuid);
    }

    @Override
    public Rank getRank(UUID uuid) {
        // Returns null, not a default, for a player without a stored rank.
        return rankMap.get(uuid);
    }

    @Override
    public void setRank(UUID uuid, Rank rank) {
        rankMap.put(uuid, rank);
        markDirty();
    }

    @Override
    public void removeRank(UUID uuid) {
        rankMap.remove(uuid);
        markDirty();
    }

    @Override
    public boolean canAssign(ServerTitle title) {
        int max;
        switch (title) {
            case DEMON_LORD:
                // Limits are read from the config on every call, so a changed limit applies to the
                // next check without touching existing seats.
                max = ConfigRegistry.getConfig(ManasAscendanceConfig.class).General.maxDemonLord;
                break;
            case HERO:
                max = ConfigRegistry.getConfig(ManasAscendanceConfig.class).General.maxHero;
                break;
            default:
                max = 0;
                break;
        }
        Map<Integer, UUID> seats = seatMap.get(title);
        // A title with no seat map has no holders. Example: maxHero 3 with three HERO seats gives
        // false, and a limit of 0 always gives false.
        return (seats == null ? 0 : seats.size()) < max;
    }

    @Override
    public Integer getSeatIndex(ServerTitle title, UUID ownerUUID) {
        Map<Integer, UUID> seats = seatMap.get(title);
        if (seats == null) return null;
        // Returns the first match in map iteration order, which is not sorted; a UUID holding two
        // seats of one title may yield either. Null when the title has no seats or the UUID holds
        // none.
        for (Map.Entry<Integer, UUID> entry : seats.entrySet()) {
            if (entry.getValue().equals(ownerUUID)) return entry.getKey();
        }
        return null;
    }

    @Override
    public double getInfluence(Influence influence) {
        // The 50 fallback only applies to an influence missing from the map, which the constructor
        // and load otherwise prevent.
        return influenceMap.getOrDefault(influence, 50.0);
    }

    @Override
    public void setInfluence(Influence influence, double value) {
        // Unlike addInfluence, only the named influence changes.
        influenceMap.put(influence, clampInfluence(value));
        markDirty();
    }

    @Override
    public void addInfluence(Influence influence, double amount) {
        // Adds the amount to one influence and subtracts it from each other one, clamping each
        // separately. Example: DEMON 90 and HERO 50, adding 20 to DEMON gives DEMON 100 and HERO
        // 30, so clamping can leave them no longer summing as before. A negative amount moves them
        // the other way.
        influenceMap.put(influence, clampInfluence(getInfluence(influence) + amount));
        for (Influence other : Influence.values()) {
            if (other != influence) {
                influenceMap.put(other, clampInfluence(getInfluence(other) - amount));
            }
        }
        markDirty();
    }

    @Override
    public double getDemonInfluence() {
        // The demon and hero helpers only delegate to the generic influence methods with a fixed
        // Influence.
        return getInfluence(Influence.DEMON);
    }

    @Override
    public void setDemonInfluence(double influence) {
        setInfluence(Influence.DEMON, influence);
    }

    @Override
    public void addDemonInfluence(double influence) {
        addInfluence(Influence.DEMON, influence);
    }

    @Override
    public double getHeroInfluence() {
        return getInfluence(Influence.HERO);
    }

    @Override
    public void setHeroInfluence(double influence) {
        setInfluence(Influence.HERO, influence);
    }

    @Override
    public void addHeroInfluence(double influence) {
        addInfluence(Influence.HERO, influence);
    }

    private double clampInfluence(double value) {
        // Example: 130 becomes 100, -5 becomes 0, 42.5 stays.
        return Math.min(100.0, Math.max(0.0, value));
    }

    @Override
    public int getWins(UUID uuid) {
        return winsMap.getOrDefault(uuid, 0);
    }

    @Override
    public void addWin(UUID uuid) {
        // Starts from 0 for a player with no entry, so the first win stores 1.
        winsMap.put(uuid, getWins(uuid) + 1);
        markDirty();
    }

    @Override
    public int getRivalKilled(UUID uuid) {
        return rivalKilledMap.getOrDefault(uuid, 0);
    }

    @Override
    public void addRivalKilled(UUID uuid) {
        rivalKilledMap.put(uuid, getRivalKilled(uuid) + 1);
        markDirty();
    }

    @Override
    public int getLosses(UUID uuid) {
        return lossesMap.getOrDefault(uuid, 0);
    }

    @Override
    public void addLoss(UUID uuid) {
        lossesMap.put(uuid, getLosses(uuid) + 1);
        markDirty();
    }

    @Override
    public int getDefenses(UUID uuid) {
        return defensesMap.getOrDefault(uuid, 0);
    }

    @Override
    public void addDefense(UUID uuid) {
        defensesMap.put(uuid, getDefenses(uuid) + 1);
        markDirty();
    }

    @Override
    public int getNotoriety(UUID uuid) {
        return notorietyMap.getOrDefault(uuid, 0);
    }

    @Override
    public void addNotoriety(UUID uuid, int amount) {
        // No bounds apply: a negative amount can take notoriety below 0.
        notorietyMap.put(uuid, getNotoriety(uuid) + amount);
        markDirty();
    }

    @Override
    public void setNotoriety(UUID uuid, int amount) {
        notorietyMap.put(uuid, amount);
        markDirty();
    }

    @Override
    public int getValor(UUID uuid) {
        return valorMap.getOrDefault(uuid, 0);
    }

    @Override
    public void addValor(UUID uuid, int amount) {
        // Accumulates without bounds like notoriety; setValor overwrites instead.
        valorMap.put(uuid, getValor(uuid) + amount);
        markDirty();
    }

    @Override
    public void setValor(UUID uuid, int amount) {
        valorMap.put(uuid, amount);
        markDirty();
    }

    @Override
    public LocalDateTime getProtectionTime(UUID uuid) {
        LocalDateTime protectionTime = protectionTimes.get(uuid);
        // Expired protection is removed on read, so this getter can change state and mark the
        // storage dirty; callers get null both for no protection and for expired protection.
        if (protectionTime != null && protectionTime.isBefore(LocalDateTime.now())) {
            removeProtectionTime(uuid);
            return null;
        }
        return protectionTime;
    }

    @Override
    public void addProtectionTime(UUID uuid, int hours) {
        // Replaces any existing protection rather than extending it, counting from now in local
        // time. Example: 24 hours granted twice an hour apart ends 24 hours after the second call.
        protectionTimes.put(uuid, LocalDateTime.now().plusHours(hours));
        markDirty();
    }

    @Override
    public void shiftSeatsDown(ServerTitle title, int vacatedSeat) {
        Map<Integer, UUID> seats = seatMap.get(title);
        if (seats == null) return;
        // Seats move in ascending order so each occupant goes into the slot just freed. Example:
        // vacated seat 1 with seats 0, 2, 3 moves 2 to 1 and then 3 to 2, leaving 0, 1, 2. The
        // vacated seat must already be empty, or its occupant is overwritten by the one from the
        // seat above.
        List<Integer> higherSeats = seats.keySet().stream()
                .filter(occupiedSeat -> occupiedSeat > vacatedSeat)
                .sorted()
                .collect(Collectors.toList());
        for (int seatIndex : higherSeats) {
            UUID occupant = seats.remove(seatIndex);
            seats.put(seatIndex - 1, occupant);
        }
        // Each move puts an occupant back, so the map can only be empty here if it was empty on
        // entry.
        if (seats.isEmpty()) {
            seatMap.remove(title);
        }
        markDirty();
    }

    public void removeProtectionTime(UUID uuid) {
        // Also called by getProtectionTime on expiry; marks dirty even when no entry existed.
        protectionTimes.remove(uuid);
        markDirty();
    }

    @Override
    public LocalDateTime getAssignmentDate(UUID uuid) {
        // Returned as stored, with no expiry handling, unlike getProtectionTime.
        return assignmentDates.get(uuid);
    }

    @Override
    public void setAssignmentDate(UUID uuid, LocalDateTime date) {
        assignmentDates.put(uuid, date);
        markDirty();
    }

    @Override
    public UUID getOwner(ServerTitle title, int seatIndex) {
        Map<Integer, UUID> seats = seatMap.get(title);
        // Null when the title has no seats or that seat index is empty.
        return seats == null ? null : seats.get(seatIndex);
    }

    @Override
    public void removeTitleHolder(ServerTitle title, UUID ownerUUID, class_2168 source) {
        Map<Integer, UUID> seats = seatMap.get(title);
        // The revoke command is built and run before any seat check, so it runs even when the UUID
        // holds no seat of this title or the title has no seats.
        String titleCommand = title.getCommandRevoke();
        String playerName = "Unknown";
        class_5250 component = ObjectSelectionHelper.getPlayerNameFromUUID(source.method_9225(), ownerUUID);
        if (component != null && component.getString() != null) {
            playerName = component.getString();
        }
        String command = String.format(titleCommand, playerName);
        source.method_9225().method_8503().method_3734().method_44252(source, command);
        if (seats != null) {
            // Removes every seat the UUID holds for this title, not just one.
            boolean removed = seats.entrySet().removeIf(entry -> entry.getValue().equals(ownerUUID));
            if (seats.isEmpty()) {
                seatMap.remove(title);
            }
            // Metadata is cleared only when the UUID held a seat here and now holds no title.
            if (removed && getPlayerTitles(ownerUUID).isEmpty()) cleanupPlayerMetadata(ownerUUID);
            // Nothing is marked dirty when the title had no seat map.
            markDirty();
        }
    }

    @Override
    public void removeOwner(UUID ownerUUID) {
        boolean removed = false;
        // Unlike removeTitleHolder, no revoke commands run here; the UUID is just dropped from
        // every title's seats.
        for (Map<Integer, UUID> seats : seatMap.values()) {
            if (seats.values().removeIf(uuid -> uuid.equals(ownerUUID))) {
                removed = true;
            }
        }
        // Empty seat maps are pruned for every title, so a missing entry keeps meaning no holders.
        seatMap.entrySet().removeIf(e -> e.getValue().isEmpty());
        // Metadata is cleared and the storage marked dirty only when at least one seat was
        // removed.
        if (removed) {
            cleanupPlayerMetadata(ownerUUID);
            markDirty();
        }
    }

    /**
     * Leaves rival kills, notoriety and valor untouched, so they survive losing a title.
     */
    private void cleanupPlayerMetadata(UUID ownerUUID) {
        // Callers mark the storage dirty; this method does not.
        assignmentDates.remove(ownerUUID);
        protectionTimes.remove(ownerUUID);
        winsMap.remove(ownerUUID);
        lossesMap.remove(ownerUUID);
        defensesMap.remove(ownerUUID);
        rankMap.remove(ownerUUID);
    }

    @Override
    public List<ServerTitle> getPlayerTitles(UUID uuid) {
        // One entry per title the UUID holds, however many seats; the list is new on each call and
        // its order follows map iteration.
        List<ServerTitle> titles = new ArrayList<>();
        for (Map.Entry<ServerTitle, Map<Integer, UUID>> entry : seatMap.entrySet()) {
            if (entry.getValue().containsValue(uuid)) {
                titles.add(entry.getKey());
            }
        }
        return titles;
    }

    @Override
    public ServerTitle getTitle(UUID player) {
        // With several titles, which one comes first is left to map iteration order; null when the
        // UUID holds none, which save relies on to find unseated players.
        return seatMap.entrySet().stream()
                .filter(entry -> entry.getValue().containsValue(player))
                .map(Map.Entry::getKey)
                .findFirst()
                .orElse(null);
    }

    @Override
    public List<UUID> getTitleHolders(ServerTitle title) {
        Map<Integer, UUID> seats = seatMap.get(title);
        // A fresh mutable list, so callers can change it without touching the seats; its order is
        // not seat order.
        return seats == null ? new ArrayList<>() : new ArrayList<>(seats.values());
    }

    public static StorageKey<TitleStorage> getKey() {
        // Null until init's registration callback has run.
        return key;
    }

    @Override
    public Map<ServerTitle, Map<Integer, UUID>> getSeatMap() {
        Map<ServerTitle, Map<Integer, UUID>> snapshot = new HashMap<>();
        // The outer map is a snapshot, but each inner map is a read-only view of the live seat
        // map, so later seat changes show through while titles added later do not.
        seatMap.forEach((title, seats) -> snapshot.put(title, Collections.unmodifiableMap(seats)));
        return Collections.unmodifiableMap(snapshot);
    }

    @Override
    public int getChallengesWon(ServerTitle title) {
        return challengesWon.getOrDefault(title, 0);
    }

    @Override
    public void addChallengeWon(ServerTitle title) {
        // Counts per title, starting from 0 for a title never won; save writes these in their own
        // list apart from player entries.
        challengesWon.put(title, getChallengesWon(title) + 1);
        markDirty();
    }
}
