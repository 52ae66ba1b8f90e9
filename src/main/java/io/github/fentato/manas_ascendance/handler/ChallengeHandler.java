/*
 * Ends an active challenge when one participant kills the other. A death listener maps both victim
 * and killer to participant UUIDs through resolveParticipant, so a tamed entity's kill or death
 * counts for its owner. It then scans the challenge storage for an active pair that matches in
 * either role and hands both UUIDs to endChallenge. The listener returns pass on every path, so
 * the death itself is never cancelled.
 */
package io.github.fentato.manas_ascendance.handler;

import dev.architectury.event.EventResult;

import io.github.fentato.manas_ascendance.storage.ManasAscendanceStorages;
import io.github.fentato.manas_ascendance.storage.challenge.IChallenge;
import io.github.fentato.manas_ascendance.util.ChallengeData;
import io.github.fentato.manas_ascendance.util.ServerTitle;
import io.github.manasmods.manascore.skill.api.EntityEvents;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1321;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

public class ChallengeHandler {
    public static void init() {
        // Each early return below leaves storage untouched; only a matched active challenge leads
        // to endChallenge and markDirty.
        EntityEvents.DEATH_EVENT_NORMAL.register((victim, source) -> {
            if (!(victim instanceof class_1309 livingVictim)) return EventResult.pass();

            class_1937 level = victim.method_37908();
            if (!(level instanceof class_3218 serverLevel)) return EventResult.pass();

            UUID victimUuid = resolveParticipant(livingVictim);
            if (victimUuid == null) return EventResult.pass();

            class_1297 killer = source.method_5529();
            if (killer == null) return EventResult.pass();

            UUID killerUuid = resolveParticipant(killer);
            // Equal UUIDs cover a player killed by their own tamed entity, or the reverse, which
            // must not settle a challenge against oneself.
            if (killerUuid == null || killerUuid.equals(victimUuid)) return EventResult.pass();

            // Storage is read from the server's method_30002 level, the same one FactionHandler
            // uses, so a death in any level reaches one shared challenge store.
            IChallenge challenges = ManasAscendanceStorages.getChallenges(serverLevel.method_8503().method_30002());
            if (challenges == null) return EventResult.pass();

            ChallengeData chal = null;
            // The first active challenge pairing the two is taken; with challenger A and
            // challengee B it matches whether A killed B or B killed A.
            for (ChallengeData data : challenges.getAllChallenges()) {
                if (!data.isActive()) continue;
                boolean matchNormal = data.getChallenger().equals(victimUuid) && data.getChallengee().equals(killerUuid);
                boolean matchReverse = data.getChallenger().equals(killerUuid) && data.getChallengee().equals(victimUuid);
                if (matchNormal || matchReverse) {
                    chal = data;
                    break;
                }
            }
            if (chal == null) return EventResult.pass();

            MinecraftServer server = serverLevel.method_8503();
            ServerTitle title = chal.getTitle().orElse(null);
            // The killer UUID is passed before the victim UUID whichever role each held; title is
            // null when the challenge carries none.
            challenges.endChallenge(server, title, killerUuid, victimUuid);
            challenges.markDirty();

            return EventResult.pass();
        });
    }

    // Players stand for themselves; tamed entities stand for their owner.
    private static UUID resolveParticipant(class_1297 entity) {
        if (entity instanceof class_1657 player) {
            return player.method_5667();
        }
        // A tamable with no owner falls through to null, so its kills and deaths are ignored.
        if (entity instanceof class_1321 tamable && tamable.method_6139() != null) {
            return tamable.method_6139();
        }
        return null;
    }

}
