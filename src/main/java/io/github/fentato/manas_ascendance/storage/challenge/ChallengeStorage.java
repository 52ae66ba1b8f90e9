/*
 * Keeps the overworld's player challenges, keyed by a rising integer id, together with one arena
 * location, and saves both to NBT. addChallenge creates an entry with an expiry time, and
 * clearExpiredChallenges drops entries once that time has passed. endChallenge settles a fight: it
 * updates faction reputation and title stats, may move a title seat from loser to winner, messages
 * both players and removes the entry. processForfeitedChallenges feeds forfeited entries into
 * endChallenge with the forfeiter as loser. The map is a ConcurrentHashMap, so the loops and
 * removeIf over its values do not throw ConcurrentModificationException when entries are removed.
 */
package io.github.fentato.manas_ascendance.storage.challenge;

import dev.architectury.networking.NetworkManager;

import io.github.fentato.manas_ascendance.config.ChallengeConfig;
import io.github.fentato.manas_ascendance.network.s2c.SyncChallengesPacket;
import io.github.fentato.manas_ascendance.storage.ManasAscendanceStorages;
import io.github.fentato.manas_ascendance.storage.faction.IFaction;
import io.github.fentato.manas_ascendance.storage.titleStorage.ITitle;
import io.github.fentato.manas_ascendance.util.ChallengeData;
import io.github.fentato.manas_ascendance.util.ServerTitle;
import io.github.manasmods.manascore.config.ConfigRegistry;
import io.github.manasmods.manascore.race.api.ManasRaceInstance;
import io.github.manasmods.manascore.race.api.RaceAPI;
import io.github.manasmods.manascore.race.api.Races;
import io.github.manasmods.manascore.storage.api.Storage;
import io.github.manasmods.manascore.storage.api.StorageEvents;
import io.github.manasmods.manascore.storage.api.StorageHolder;
import io.github.manasmods.manascore.storage.api.StorageKey;
import io.github.manasmods.tensura.race.TensuraRace;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;
import io.github.manasmods.tensura.util.ObjectSelectionHelper;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class ChallengeStorage extends Storage implements IChallenge {
    /**
     * Stays null until the world storage registration event runs the lambda in init, so getKey
     * returns null before then.
     */
    private static StorageKey<ChallengeStorage> KEY = null;
    /**
     * The arena defaults to the overworld dimension at 0, 0, 0 until setChallengeArena or load
     * changes it.
     */
    private class_2960 dimensionChallengeArena;
    private double challengeArenaX;
    private double challengeArenaY;
    private double challengeArenaZ;
    /**
     * Holds the highest id issued or loaded. addChallenge pre-increments it, so the first
     * challenge gets id 1.
     */
    private int id;
    /**
     * getAllChallenges returns a live view of these values, not a copy.
     */
    private final Map<Integer, ChallengeData> challengeMap;

    public static void init() {
        // Challenges are kept only in the overworld's storage
        StorageEvents.REGISTER_WORLD_STORAGE.register((registry) ->
                KEY = registry.register(class_2960.method_60655("manas_ascendance", "challenge_storage"),
                        ChallengeStorage.class,
                        levelObj -> levelObj instanceof class_1937 level &&
                                level.method_27983() == class_1937.field_25179,
                        ChallengeStorage::new));
    }

    /**
     * Starts empty with the counter at 0.
     */
    protected ChallengeStorage(StorageHolder holder) {
        super(holder);
        this.dimensionChallengeArena = class_2960.method_60655("minecraft", "overworld");
        this.id = 0;

        this.challengeMap = new ConcurrentHashMap<>();
    }

    public static StorageKey<ChallengeStorage> getKey() {
        return KEY;
    }

    /**
     * Writes one compound per challenge into the "challenges" list. The title and forfeited keys
     * are omitted when absent, so load can restore them as null.
     */
    public void save(class_2487 tag) {
        class_2499 list = new class_2499();

        for (ChallengeData data : challengeMap.values()) {
            class_2487 entry = new class_2487();
            entry.method_10569("id", data.getId());
            // The title is stored by its integer id, and load maps it back with ServerTitle.byId.
            data.getTitle().ifPresent(t -> entry.method_10569("title", t.getId()));
            entry.method_25927("challenger", data.getChallenger());
            entry.method_25927("challengee", data.getChallengee());
            entry.method_10544("createdAt", data.getCreatedAt());
            entry.method_10544("expiresAt", data.getExpiresAt());
            entry.method_10556("accepted", data.isAccepted());
            entry.method_10556("denied", data.isDenied());
            entry.method_10556("active", data.isActive());
            if (data.getForfeited() != null) entry.method_25927("forfeited", data.getForfeited());
            list.add(entry);
        }

        tag.method_10566("challenges", list);
        // load does not read nextId; it rebuilds the counter from the entry ids instead.
        tag.method_10569("nextId", this.id);
        tag.method_10582("arenaDimension", dimensionChallengeArena.toString());
        tag.method_10549("arenaX", challengeArenaX);
        tag.method_10549("arenaY", challengeArenaY);
        tag.method_10549("arenaZ", challengeArenaZ);
    }


    /**
     * The map and counter are reset first, so a reload never keeps stale entries. Missing arena
     * keys leave the current arena values unchanged.
     */
    public void load(class_2487 tag) {
        challengeMap.clear();
        id = 0;

        if (tag.method_10545("challenges")) {
            // Type 10 is the NBT compound type, so only compound entries come back, which lets the
            // cast below hold.
            for (class_2520 t : tag.method_10554("challenges", 10)) {
                class_2487 entry = (class_2487) t;
                int id = entry.method_10550("id");
                ServerTitle title = entry.method_10545("title") ? ServerTitle.byId(entry.method_10550("title")) : null;
                UUID challenger = entry.method_25926("challenger");
                UUID challengee = entry.method_25926("challengee");
                long createdAt = entry.method_10537("createdAt");
                long expiresAt = entry.method_10537("expiresAt");
                boolean accepted = entry.method_10577("accepted");
                boolean denied = entry.method_10577("denied");
                boolean active = entry.method_10577("active");
                UUID forfeited = entry.method_10545("forfeited") ? entry.method_25926("forfeited") : null;

                // The constructor takes the challengee before the challenger, the same order used
                // in addChallenge.
                ChallengeData data = new ChallengeData(id, challengee, challenger, createdAt, expiresAt,
                        accepted, denied, active, title, forfeited);
                challengeMap.put(id, data);
                // Loaded ids 3, 7 and 5 leave the counter at 7, so the next addChallenge issues 8
                // and cannot clash with a loaded entry.
                this.id = Math.max(this.id, id);
            }
        }
        if (tag.method_10545("arenaDimension")) {
            String dimString = tag.method_10558("arenaDimension");
            // method_12829 yields null for an unparsable string, and the code then falls back to
            // the overworld.
            class_2960 rl = class_2960.method_12829(dimString);
            this.dimensionChallengeArena = rl != null ? rl : class_2960.method_60655("minecraft", "overworld");
        }
        if (tag.method_10545("arenaX")) this.challengeArenaX = tag.method_10574("arenaX");
        if (tag.method_10545("arenaY")) this.challengeArenaY = tag.method_10574("arenaY");
        if (tag.method_10545("arenaZ")) this.challengeArenaZ = tag.method_10574("arenaZ");
    }

    @Override
    public void addChallenge(ServerTitle title, UUID challenger, UUID challengee, long durationMillis) {
        long now = System.currentTimeMillis();
        // After ids 1 to 4 the new challenge gets 5. It starts not accepted, not denied, inactive
        // and with no forfeiter. A durationMillis of 60000 puts its expiry one minute after
        // creation.
        final int newId = ++this.id;
        ChallengeData data = new ChallengeData(newId, challengee, challenger,
                now, now + durationMillis, false, false, false, title, null);
        challengeMap.put(newId, data);
    }

    @Override
    public void removeChallenge(int id) {
        challengeMap.remove(id);
    }

    @Override
    public ChallengeData getChallengeById(int id) {
        return challengeMap.get(id);
    }

    @Override
    public Collection<ChallengeData> getAllChallenges() {
        return challengeMap.values();
    }

    @Override
    public void endChallenge(MinecraftServer server, ServerTitle title, UUID winner, UUID loser) {
        // Does nothing for a null argument. It also does nothing further if no stored challenge
        // matches the pair and title.
        if (winner == null || loser == null || server == null) return;

        ChallengeData found = null;
        // Either lookup is null for a player who is not online. Their message is then skipped, and
        // an offline winner cannot take a seat.
        class_3222 winnerPlayer = server.method_3760().method_14602(winner);
        class_3222 loserPlayer = server.method_3760().method_14602(loser);
        // Matches either direction, whoever issued the challenge, and only a challenge of the given
        // title (null for an untitled one).
        for (ChallengeData data : challengeMap.values()) {
            if (((data.getChallenger().equals(winner) && data.getChallengee().equals(loser)) ||
                    (data.getChallenger().equals(loser) && data.getChallengee().equals(winner)))
                    && data.getTitle().orElse(null) == title) {
                found = data;
                break;
            }
        }
        // The winner gains the configured reputationWinner. The loser loses reputationLoser, which
        // is negated here, so the config holds a positive amount.
        if (found != null) {
            IFaction faction = ManasAscendanceStorages.getFactionStorage(server.method_30002());
            if (faction != null) {
                faction.addChallengeWon(winner);
                faction.addReputation(winner, ConfigRegistry.getConfig(ChallengeConfig.class).General.reputationWinner);
                faction.addReputation(loser, -ConfigRegistry.getConfig(ChallengeConfig.class).General.reputationLoser);
                faction.markDirty();
            }
            ITitle storage = ManasAscendanceStorages.getTitleStorage(server.method_30002());
            ChallengeConfig.General config = ConfigRegistry.getConfig(ChallengeConfig.class).General;

            // Wins, losses, valor and notoriety are only recorded for players who currently hold a
            // title, that is, when getTitle is not null.
            ServerTitle winnerTitle = storage.getTitle(winner);
            ServerTitle loserTitle = storage.getTitle(loser);
            if (winnerTitle != null) {
                storage.addWin(winner);
                storage.addChallengeWon(winnerTitle);
                // A holder of the challenged title who wins has defended it.
                if (found.getTitle().isPresent() && storage.isTitleHolder(found.getTitle().get(), winner)) storage.addDefense(winner);
                // Beating a titled loser earns notorietyValorGainChallengeTitleHolder, and beating
                // an untitled one earns notorietyValorGainChallenge. A DEMON_LORD winner receives
                // it as notoriety and any other title as valor.
                int gain = loserTitle != null ? config.notorietyValorGainChallengeTitleHolder : config.notorietyValorGainChallenge;
                if (winnerTitle == ServerTitle.DEMON_LORD) storage.addNotoriety(winner, gain);
                else storage.addValor(winner, gain);
            }
            if (loserTitle != null) {
                storage.addLoss(loser);
                // The loss uses the title-holder amount when the winner holds a title, and it is
                // applied as a negative to notoriety or valor in the same way.
                int loss = winnerTitle != null ? config.notorietyValorLossChallengeTitleHolder : config.notorietyValorLossChallenge;
                if (loserTitle == ServerTitle.DEMON_LORD) storage.addNotoriety(loser, -loss);
                else storage.addValor(loser, -loss);
            }
            storage.markDirty();

            if (found.getTitle() != null && found.getTitle().isPresent()) {
                ServerTitle t = found.getTitle().get();

                // The seat changes hands only in a titled challenge that the current holder lost,
                // and only if the winner does not hold that title's rival title.
                if (storage.isTitleHolder(t, loser)) {
                    if (!storage.isTitleHolder(ServerTitle.byId(t.getRivalTitle()), winner)) {
                        // The seat changes are run with the server's command source at permission
                        // level 4.
                        class_2168 stack = server.method_3739().method_9206(4);
                        // The seat index is read before removeTitleHolder, so the vacated position
                        // is still known afterwards.
                        Integer vacatedSeat = storage.getSeatIndex(t, loser);
                        storage.removeTitleHolder(t, loser, stack);

                        boolean winnerQualifies = false;
                        if (winnerPlayer != null) {
                            Races races = RaceAPI.getRaceFrom(winnerPlayer);
                            Optional<ManasRaceInstance> raceInstance = races.getRace();
                            IExistence existence = TensuraStorages.getExistenceFrom(winnerPlayer);
                            boolean isSaint = false;
                            // A demon lord seed qualifies outright. Otherwise a winner whose
                            // Tensura race returns no harvest festival evolution counts as a
                            // saint. A race that is not a TensuraRace never qualifies.
                            if (!existence.isDemonLordSeed() && raceInstance.isPresent()) {
                                Object race = raceInstance.get().getRace();
                                if (race instanceof TensuraRace tensuraRace) {
                                    isSaint = tensuraRace.getHarvestFestivalEvolution(raceInstance.get(), winnerPlayer) == null;
                                }
                            }
                            winnerQualifies = existence.isDemonLordSeed() || isSaint;
                        }

                        // An eligible winner takes the vacated seat; otherwise the remaining seats are shifted
                        if (winnerQualifies && vacatedSeat != null) {
                            storage.addTitleHolder(t, winner, vacatedSeat, stack);
                            storage.setAssignmentDate(winner, LocalDateTime.now());
                            // A new holder gets the current date and 24 units of protection time.
                            storage.addProtectionTime(winner, 24);
                        } else if (vacatedSeat != null) {
                            storage.shiftSeatsDown(t, vacatedSeat);
                        }
                    }
                }
            }

            if (winnerPlayer != null) {
                winnerPlayer.method_43496(
                        class_2561.method_43469("manas_ascendance.challenge.won", ObjectSelectionHelper.getPlayerNameFromUUID(server.method_30002(), loser))
                                .method_27692(class_124.field_1060));
            }

            if (loserPlayer != null) {
                loserPlayer.method_43496(
                        class_2561.method_43469("manas_ascendance.challenge.lost", ObjectSelectionHelper.getPlayerNameFromUUID(server.method_30002(), winner))
                                .method_27692(class_124.field_1061));
            }
            // The flags are cleared before removal, so any code still holding this ChallengeData
            // object sees it as inactive.
            found.setActive(false);
            found.setAccepted(false);
            challengeMap.remove(found.getId());
        }
    }

    @Override
    public void setChallengeArena(class_2960 dimension, double x, double y, double z) {
        this.dimensionChallengeArena = dimension;
        this.challengeArenaX = x;
        this.challengeArenaY = y;
        this.challengeArenaZ = z;
    }

    @Override
    public class_2960 getDimensionChallengeArena() {
        return dimensionChallengeArena;
    }

    @Override
    public double getChallengeArenaX() {
        return challengeArenaX;
    }

    @Override
    public double getChallengeArenaY() {
        return challengeArenaY;
    }

    @Override
    public double getChallengeArenaZ() {
        return challengeArenaZ;
    }

    @Override
    public boolean isAnyChallengeActive() {
        for (ChallengeData data : challengeMap.values()) {
            if (data.isActive()) return true;
        }
        return false;
    }

    @Override
    public void clearExpiredChallenges() {
        long now = System.currentTimeMillis();
        // Expiry ignores the accepted and active flags. With expiresAt 1000, the entry is kept at
        // now 1000 and removed at now 1001.
        challengeMap.entrySet().removeIf(e -> now > e.getValue().getExpiresAt());
    }

    @Override
    public List<ChallengeData> getChallengesForTitle(UUID player) {
        // Titled challenges in which the player is the one challenged.
        return challengeMap.values().stream()
                .filter(data -> data.getTitle().isPresent() && data.getChallengee().equals(player))
                .toList();
    }

    @Override
    public List<ChallengeData> getChallengesForChallengee(UUID player) {
        // Untitled challenges aimed at the player, the complement of getChallengesForTitle.
        return challengeMap.values().stream()
                .filter(data -> data.getTitle().isEmpty() && data.getChallengee().equals(player))
                .toList();
    }

    @Override
    public void processForfeitedChallenges(MinecraftServer server, UUID player) {
        if (player == null || server == null) return;
        // The matches are collected into a list first, because endChallenge removes entries from
        // the map while this loop runs.
        List<ChallengeData> forfeited = challengeMap.values().stream()
                .filter(d -> d.isForfeited() && (d.getChallenger().equals(player) || d.getChallengee().equals(player)))
                .toList();
        for (ChallengeData data : forfeited) {
            // The forfeiter is the loser and the other side the winner.
            UUID loser = data.getForfeited();
            // If the challenger forfeited, the challengee wins. Otherwise the challenger wins.
            UUID winner = data.getChallenger().equals(loser) ? data.getChallengee() : data.getChallenger();
            ServerTitle title = data.getTitle().orElse(null);
            endChallenge(server, title, winner, loser);
            // endChallenge removes the first match it finds for this pair and title. This line
            // makes sure the forfeited entry itself is gone even when a different match was
            // removed or none was found.
            challengeMap.remove(data.getId());
        }
    }

    @Override
    public void syncChallengesToPlayer(class_3222 player) {
        // Reads the overworld's storage rather than this instance, then copies the live view into
        // a list for the packet.
        class_3218 overworld = player.field_13995.method_30002();
        IChallenge storage = ManasAscendanceStorages.getChallenges(overworld);
        if (storage != null) {
            List<ChallengeData> all = new ArrayList<>(storage.getAllChallenges());
            NetworkManager.sendToPlayer(player, new SyncChallengesPacket(all));
        }
    }
}
