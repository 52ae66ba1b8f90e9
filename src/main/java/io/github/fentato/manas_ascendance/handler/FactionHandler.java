/*
 * Registers server-side listeners that keep faction membership, faction perks and menu data in
 * step with player state. On join, a player with no stored faction gets one from their alignment,
 * then receives a menu snapshot and has forfeited challenges processed. A change into one of four
 * race types moves the player to MAJIN and strips the HERO title. Each player tick applies Heroic
 * Surge and the MAJIN claim effects found through getPlayerClaimedChunk, and base attribute
 * changes resend the menu snapshot. All storages are read from the server's method_30002 level, so
 * every dimension shares them.
 */
package io.github.fentato.manas_ascendance.handler;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;
import dev.ftb.mods.ftbchunks.api.ChunkTeamData;
import dev.ftb.mods.ftbchunks.api.ClaimedChunk;
import dev.ftb.mods.ftbchunks.api.ClaimedChunkManager;
import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftblibrary.math.ChunkDimPos;

import io.github.fentato.manas_ascendance.handler.client.MenuSyncHandler;
import io.github.fentato.manas_ascendance.storage.ManasAscendanceStorages;
import io.github.fentato.manas_ascendance.storage.challenge.IChallenge;
import io.github.fentato.manas_ascendance.storage.faction.IFaction;
import io.github.fentato.manas_ascendance.storage.titleStorage.ITitle;
import io.github.fentato.manas_ascendance.util.Faction;
import io.github.fentato.manas_ascendance.util.Perks;
import io.github.fentato.manas_ascendance.util.ServerTitle;
import io.github.manasmods.manascore.race.api.ManasRace;
import io.github.manasmods.manascore.race.api.RaceEvents;
import io.github.manasmods.tensura.event.TensuraEntityEvents;
import io.github.manasmods.tensura.race.TensuraRace;
import io.github.manasmods.tensura.race.ogre.WickedOniRace;
import io.github.manasmods.tensura.race.orc.OrcLordRace;
import io.github.manasmods.tensura.race.vampire.VampireRace;
import io.github.manasmods.tensura.race.wight.WightRace;
import io.github.manasmods.tensura.storage.Alignment;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;

import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1657;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class FactionHandler {
    public static void init() {
        PlayerEvent.PLAYER_JOIN.register(serverPlayer -> {
            // Joins whose level reports method_8608 true, or whose player has no server, are
            // ignored.
            if (serverPlayer.method_37908().method_8608()) {
                return;
            }
            MinecraftServer server = serverPlayer.method_5682();
            if (server == null) {
                return;
            }
            class_3218 level = server.method_30002();
            IFaction factionStorage = ManasAscendanceStorages.getFactionStorage(level);
            if (factionStorage != null) {
                // Assign a faction from the player's alignment when none is stored yet
                if (factionStorage.getFaction(serverPlayer.method_5667()) == null) {
                    IExistence existence = TensuraStorages.getExistenceFrom(serverPlayer);
                    // This return leaves the whole listener, so such a join also skips the menu
                    // snapshot and challenge processing.
                    if (existence == null) {
                        return;
                    }
                    // DEFAULT alignment lands in HOLY alongside HOLY itself; a faction already
                    // stored is never overwritten here.
                    switch (existence.getAlignment()) {
                        case HOLY -> factionStorage.setFaction(serverPlayer.method_5667(), Faction.HOLY);
                        case MAJIN -> factionStorage.setFaction(serverPlayer.method_5667(), Faction.MAJIN);
                        case DEFAULT -> factionStorage.setFaction(serverPlayer.method_5667(), Faction.HOLY);
                        case CHAOS -> factionStorage.setFaction(serverPlayer.method_5667(), Faction.CHAOS);
                    }
                    factionStorage.markDirty();
                }
                MenuSyncHandler.sendSnapshot(serverPlayer);

                IChallenge challengeStorage = ManasAscendanceStorages.getChallenges(level);
                if (challengeStorage != null) {
                    // Forfeited challenges are handled first, then the player is told how many
                    // challenges name them as challengee; with zero, no message is sent.
                    challengeStorage.processForfeitedChallenges(server, serverPlayer.method_5667());
                    challengeStorage.markDirty();
                    int pending = challengeStorage.getChallengesForChallengee(serverPlayer.method_5667()).size();
                    if (pending > 0) {
                        serverPlayer.method_7353(class_2561.method_43469("manas_ascendance.challenge.normal", pending).method_27692(class_124.field_1060), false);
                    }
                }
            }
        });

        RaceEvents.SET_RACE.register((oldInstance, living, newInstance, evolution, teleportToSpawn, message) -> {
            if (living.method_37908().method_8608()) {
                return EventResult.pass();
            }
            if (living instanceof class_1657 player) {
                IFaction factionStorage = ManasAscendanceStorages.getFactionStorage(player.method_37908().method_8503().method_30002());
                IExistence existence = TensuraStorages.getExistenceFrom(player);
                if (factionStorage != null) {
                    ManasRace race = newInstance.getRace();
                    if (race instanceof TensuraRace tensuraRace) {
                        // Only these four race types trigger the move, and CHAOS alignment exempts
                        // the player; an orc lord with HOLY alignment becomes MAJIN and loses HERO
                        // if held.
                        if ((tensuraRace instanceof OrcLordRace ||
                                tensuraRace instanceof WickedOniRace ||
                                tensuraRace instanceof WightRace ||
                                tensuraRace instanceof VampireRace) && existence.getAlignment() != Alignment.CHAOS ) {
                            factionStorage.setFaction(player.method_5667(), Faction.MAJIN);
                            ITitle titleStorage = ManasAscendanceStorages.getTitleStorage(player.method_37908().method_8503().method_30002());
                            if (titleStorage.getPlayerTitles(player.method_5667()).contains(ServerTitle.HERO)) {
                                // Title removal is given a command source built from the player
                                // through method_9206(4), not the player itself.
                                class_2168 source = player.method_5671().method_9206(4);
                                titleStorage.removeTitleHolder(ServerTitle.HERO, player.method_5667(), source);
                            }
                            titleStorage.markDirty();
                            factionStorage.markDirty();
                        }
                    }
                }
            }
            return EventResult.pass();
        });

        TickEvent.PLAYER_POST.register((player) -> {
            // Runs once per player per tick wherever field_9236 is false, so the short effects
            // below are renewed continuously.
            if (!player.method_37908().field_9236) {
                IFaction factionStorage = ManasAscendanceStorages.getFactionStorage(player.method_37908().method_8503().method_30002());
                if (factionStorage == null) {
                    return;
                }
                // healthRatio is current over maximum health: 2 of 20 gives exactly 0.10 and
                // qualifies, while 2.5 of 20 gives 0.125 and does not.
                double healthRatio = (double) player.method_6032() / player.method_6063();
                // Heroic Surge: Resistance II + Strength V at or below 10% health, if the perk is usable.
                if (healthRatio <= 0.10D && factionStorage.canUsePerk(player.method_5667(), Perks.HEROIC_SURGE, factionStorage.getFaction(player.method_5667()), player.method_5682())) {
                    player.method_6092(new class_1293(class_1294.field_5907, 600, 1, false, false));
                    player.method_6092(new class_1293(class_1294.field_5910, 600, 4, false, false));
                    factionStorage.setPerkUsed(player.method_5667(), Perks.HEROIC_SURGE);
                    factionStorage.markDirty();
                }
                if (player instanceof class_3222 serverPlayer) {
                    ClaimedChunk claimedChunk = getPlayerClaimedChunk(serverPlayer);
                    if (claimedChunk != null) {
                        // The claim's faction is its owner's: the team owner when a team exists,
                        // otherwise the first online player who is a team member; with none
                        // online, owner stays null and no effect applies.
                        UUID owner = null;
                        ChunkTeamData teamData = claimedChunk.getTeamData();
                        if (teamData.getTeam() == null) {
                            for (class_3222 onlinePlayer : serverPlayer.method_5682().method_3760().method_14571()) {
                                if (teamData.isTeamMember(onlinePlayer.method_5667())) {
                                    owner = onlinePlayer.method_5667();
                                    break;
                                }
                            }
                        } else {
                            owner = teamData.getTeam().getOwner();
                        }
                        if (owner != null) {
                            Faction faction = factionStorage.getFaction(owner);
                            // Claims whose owner is in another faction, or has no stored faction,
                            // leave players untouched.
                            if (faction == Faction.MAJIN) {
                                // Territorial Corruption: inside a MAJIN-owned claim, players who can use the perk
                                // get Speed + Haste; everyone else is slowed.
                                if (factionStorage.canUsePerk(serverPlayer.method_5667(), Perks.TERRITORIAL_CORRUPTION, factionStorage.getFaction(serverPlayer.method_5667()), player.method_5682())) {
                                    // A duration of 20 reapplied every tick keeps these effects
                                    // going only while the player stays in the claim, and they
                                    // lapse shortly after leaving.
                                    player.method_6092(new class_1293(class_1294.field_5904, 20, 0, false, false));
                                    player.method_6092(new class_1293(class_1294.field_5917, 20, 0, false, false));
                                } else {
                                    player.method_6092(new class_1293(class_1294.field_5909, 20, 0, false, false));
                                }
                            }
                        }
                    }
                }

            }
        });

        // Any base attribute change on a server player resends the menu snapshot so the menu data
        // reflects the new values.
        TensuraEntityEvents.ATTRIBUTE_BASE_CHANGE_EVENT.register((entity, attribute, oldValue, newValue) -> {
            if (entity.method_37908().method_8608()) {
                return EventResult.pass();
            }
            if (entity instanceof class_3222 player) {
                MenuSyncHandler.sendSnapshot(player);
            }
            return EventResult.pass();
        });
    }

    /**
     * Looks up the FTB Chunks claim at the player's current chunk; returns null when the manager
     * is absent, and otherwise whatever getChunk yields, which callers treat as unclaimed when
     * null.
     */
    public static ClaimedChunk getPlayerClaimedChunk(class_3222 player) {
        ClaimedChunkManager manager = FTBChunksAPI.api().getManager();
        if (manager == null) return null;
        // Shifting each coordinate right by 4 divides by 16 rounding down, so 37 gives chunk 2 and
        // -1 gives chunk -1, keeping negative positions in the right chunk.
        ChunkDimPos pos = new ChunkDimPos(player.method_37908().method_27983(), player.method_31477() >> 4, player.method_31479() >> 4);
        return manager.getChunk(pos);
    }
}
