package io.github.fentato.manas_ascendance.storage.faction;

import io.github.fentato.manas_ascendance.util.Faction;
import io.github.fentato.manas_ascendance.util.Perks;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/**
 * Faction membership held in overworld storage: each player's faction with their reputation and
 * challenges won, and the last use of each perk.
 */
public interface IFaction {
    void setFaction(UUID uuid, Faction faction);

    boolean canUsePerk(UUID uuid, Perks perk, Faction faction, MinecraftServer server);

    Map<Perks, Long> getPerkCooldowns(UUID uuid);

    void setPerkUsed(UUID uuid, Perks perk);

    long getRemainingCooldown(UUID uuid, Perks perk);

    void removeFromAllFactions(UUID uuid);

    Faction getFaction(UUID uuid);

    int getReputation(UUID uuid);

    void addReputation(UUID uuid, int amount);

    void setReputation(UUID uuid, int value);

    List<UUID> getMembers(Faction faction);

    int getChallengesWon(UUID uuid);

    void addChallengeWon(UUID uuid);

    void markDirty();
}
