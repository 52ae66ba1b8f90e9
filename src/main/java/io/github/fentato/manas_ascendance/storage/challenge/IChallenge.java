/*
 * Contract for the challenge store that ChallengeStorage implements and that
 * ManasAscendanceStorages.getChallenges returns. It covers creating, looking up and expiring
 * challenges, the arena location, settling or forfeiting a fight, and sending the full list to a
 * client.
 */
package io.github.fentato.manas_ascendance.storage.challenge;

import io.github.fentato.manas_ascendance.util.ChallengeData;
import io.github.fentato.manas_ascendance.util.ServerTitle;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public interface IChallenge {
    /**
     * A null title makes an untitled challenge. durationMillis is added to the current time to set
     * the expiry.
     */
    void addChallenge(ServerTitle title, UUID challenger, UUID challengee, long durationMillis);

    void removeChallenge(int id);

    void setChallengeArena(class_2960 dimension, double x, double y, double z);

    class_2960 getDimensionChallengeArena();

    double getChallengeArenaX();
    double getChallengeArenaY();
    double getChallengeArenaZ();

    ChallengeData getChallengeById(int id);

    boolean isAnyChallengeActive();

    void clearExpiredChallenges();

    Collection<ChallengeData> getAllChallenges();

    void endChallenge(MinecraftServer server, ServerTitle title, UUID winner, UUID loser);

    List<ChallengeData> getChallengesForTitle(UUID player);

    List<ChallengeData> getChallengesForChallengee(UUID player);

    void processForfeitedChallenges(MinecraftServer server, UUID player);

    void syncChallengesToPlayer(class_3222 player);
    /**
     * Supplied by the Storage base class, since ChallengeStorage does not define it.
     */
    void markDirty();
}
