/*
 * Declares the contract for a title store: which player UUID sits in each numbered seat of every
 * ServerTitle, plus per-player rank, assignment date, protection time and combat counters, and
 * influence values that take no player argument. Seat lookups go both ways, from a title and seat
 * to its owner, and from a player to their titles or seat index.
 */
package io.github.fentato.manas_ascendance.storage.titleStorage;

import io.github.fentato.manas_ascendance.util.Influence;
import io.github.fentato.manas_ascendance.util.Rank;
import io.github.fentato.manas_ascendance.util.ServerTitle;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public interface ITitle {
    /**
     * The nested map goes from each title to its seat numbers, and from each seat number to the
     * holder's UUID.
     */
    Map<ServerTitle, Map<Integer, UUID>> getSeatMap();

    /**
     * The caller passes maxSeat on each call rather than the store keeping it, and
     * removeTitleHolder takes the same kind of source argument.
     */
    void addTitleHolder(ServerTitle title, UUID playerId, int maxSeat, net.minecraft.class_2168 source);
    List<ServerTitle> getPlayerTitles(UUID playerId);
    ServerTitle getTitle(UUID playerId);
    /**
     * Takes the number of the seat that was vacated.
     */
    void shiftSeatsDown(ServerTitle title, int removedSeat);
    void removeTitleHolder(ServerTitle title, UUID playerId, net.minecraft.class_2168 source);
    void removeOwner(UUID playerId);

    boolean isTitleHolder(ServerTitle title, UUID playerId);

    boolean isDemonLord(UUID player);
    boolean isHero(UUID player);

    Rank getRank(UUID champion);
    void setRank(UUID champion, Rank rank);
    void removeRank(UUID champion);

    /**
     * Returns a boxed Integer, so implementations can return null.
     */
    Integer getSeatIndex(ServerTitle serverTitle, UUID playerId);

    LocalDateTime getAssignmentDate(UUID playerId);
    void setAssignmentDate(UUID playerId, LocalDateTime date);

    LocalDateTime getProtectionTime(UUID playerId);
    /**
     * Protection is set to last the given hours from now, replacing any earlier time;
     * getProtectionTime returns a LocalDateTime rather than a count.
     */
    void addProtectionTime(UUID playerId, int hours);

    UUID getOwner(ServerTitle serverTitle, int seatIndex);

    boolean canAssign(ServerTitle title);

    double getDemonInfluence();
    void setDemonInfluence(double influence);
    void addDemonInfluence(double influence);
    /**
     * These take an Influence type, while the demon and hero accessors around them name their side
     * directly.
     */
    void addInfluence(Influence type, double value);
    void setInfluence(Influence type, double value);
    double getInfluence(Influence type);
    double getHeroInfluence();
    void setHeroInfluence(double influence);
    void addHeroInfluence(double influence);

    int getWins(UUID champion);
    void addWin(UUID champion);
    int getRivalKilled(UUID player);
    void addRivalKilled(UUID player);
    int getLosses(UUID champion);
    void addLoss(UUID champion);
    int getDefenses(UUID champion);
    void addDefense(UUID champion);

    int getNotoriety(UUID demonLord);
    void addNotoriety(UUID demonLord, int value);
    void setNotoriety(UUID demonLord, int value);
    int getValor(UUID hero);
    void addValor(UUID hero, int value);
    void setValor(UUID hero, int value);

    /**
     * The delay is given as a point in time (a LocalDateTime), not as a duration.
     */
    void setAutoAssignDelay(LocalDateTime delay);
    LocalDateTime getAutoAssignDelay();
    boolean isAutoAssignDelayPassed();

    List<UUID> getTitleHolders(ServerTitle serverTitle);
    void markDirty();
    /**
     * Challenges are counted per title, unlike the per-player win and loss counters above.
     */
    int getChallengesWon(ServerTitle serverTitle);
    void addChallengeWon (ServerTitle serverTitle);
}
