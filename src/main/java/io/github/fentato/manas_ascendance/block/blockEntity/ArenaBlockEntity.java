/*
 * Runs one-on-one arena challenges from a block entity that ticks on the server. Each tick it
 * reads the shared challenge storage and acts only when this block is in the stored arena
 * dimension and near the stored arena coordinates. It then steps every accepted challenge through
 * a start countdown and a leave countdown. Both countdowns are kept in each ChallengeData and use
 * -1 to mean not armed, so their state lasts between ticks. A challenge ends through the storage's
 * endChallenge, followed by markDirty, when exactly one player stays outside until the leave
 * countdown runs out.
 */
package io.github.fentato.manas_ascendance.block.blockEntity;

import io.github.fentato.manas_ascendance.registry.block.ManasAscendanceBlockEntities;
import io.github.fentato.manas_ascendance.storage.ManasAscendanceStorages;
import io.github.fentato.manas_ascendance.storage.challenge.IChallenge;
import io.github.fentato.manas_ascendance.util.ChallengeData;
import io.github.fentato.manas_ascendance.util.ServerTitle;

import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Only the arena block at the arena the challenge storage names, in its dimension and within 30
 * blocks of its position, checks the accepted challenges against its own position.
 */
public class ArenaBlockEntity extends class_2586 {
    /**
     * Distance in blocks. It is used both for the arena position check and for deciding whether a
     * player counts as inside.
     */
    private static final int RADIUS = 30;
    /**
     * Length of the start countdown in ticks; at 20 ticks per second, 200 gives the ten seconds
     * shown to players.
     */
    private static final int START_TIME = 200;
    /**
     * Ticks a player may spend outside once the leave countdown is armed; 100 ticks is five
     * seconds.
     */
    private static final int LEAVE_TIME = 100;

    public ArenaBlockEntity(class_2338 pos, class_2680 state) {
        super(ManasAscendanceBlockEntities.ARENA_BLOCK_ENTITY.get(), pos, state);
    }

    public void tick() {
        // Stops on the client and when the block has no world yet, so the server-world cast in
        // getPlayer only ever sees a server world.
        if (field_11863 == null || field_11863.field_9236) return;

        // The storage comes from one server-level world rather than this block's world, so every
        // arena block reads the same challenge list and arena location.
        IChallenge storage = ManasAscendanceStorages.getChallenges(field_11863.method_8503().method_30002());
        if (!field_11863.method_27983().method_29177().equals(storage.getDimensionChallengeArena())
                || !field_11867.method_19771(class_2338.method_49637(storage.getChallengeArenaX(), storage.getChallengeArenaY(), storage.getChallengeArenaZ()), RADIUS)) {
            return;
        }

        for (ChallengeData data : storage.getAllChallenges()) {
            if (!data.isAccepted()) continue;

            class_3222 challenger = getPlayer(data.getChallenger());
            class_3222 challengee = getPlayer(data.getChallengee());

            // If either player is offline, the start countdown is held at 200 rather than -1. When
            // both are back inside, it counts down at once and skips the silent arming tick.
            if (challenger == null || challengee == null) {
                data.setStartCountdown(START_TIME);
                continue;
            }

            boolean challengerInside = isInside(challenger);
            boolean challengeeInside = isInside(challengee);

            if (challengerInside && challengeeInside) {
                // Both Inside
                data.setLeaveCountdown(-1);
                
                if (!data.isActive()) {
                    // The tick that arms the countdown sends nothing. Example: armed at 200, the
                    // next tick shows 199 / 20 = 9 seconds, and the challenge turns active on the
                    // 200th tick after arming, when the count reaches 0.
                    if (data.getStartCountdown() == -1) {
                        data.setStartCountdown(START_TIME); // 10 seconds before starting the challenge
                        continue;
                    }
                    
                    data.setStartCountdown(data.getStartCountdown() - 1);
                    sendStartCountdown(challenger, data.getStartCountdown());
                    sendStartCountdown(challengee, data.getStartCountdown());

                    if (data.getStartCountdown() <= 0) {
                        data.setActive(true);
                        challenger.method_43496(class_2561.method_43471("manas_ascendance.challenge.started").method_27692(class_124.field_1065));
                        challengee.method_43496(class_2561.method_43471("manas_ascendance.challenge.started").method_27692(class_124.field_1065));
                    }
                }
            } else {
                // Someone is Outside
                if (data.isActive()) {
                    boolean justLeft =  (data.getLeaveCountdown() == -1);
                    
                    // Example: on the first tick outside, the countdown is set to 100 and shows 5
                    // seconds. It then drops by one each tick, and expiry comes 100 ticks later.
                    if (justLeft) {
                        data.setLeaveCountdown(LEAVE_TIME);
                        if (!challengerInside && challengeeInside) {
                            challengee.method_43496(class_2561.method_43471("manas_ascendance.challenge.opponent_left").method_27692(class_124.field_1060));
                        } else if (challengerInside && !challengeeInside) {
                            challenger.method_43496(class_2561.method_43471("manas_ascendance.challenge.opponent_left").method_27692(class_124.field_1060));
                        } else {
                            challenger.method_43496(class_2561.method_43471("manas_ascendance.challenge.both_left").method_27692(class_124.field_1054));
                            challengee.method_43496(class_2561.method_43471("manas_ascendance.challenge.both_left").method_27692(class_124.field_1054));
                        }
                    } else {
                        data.setLeaveCountdown(data.getLeaveCountdown() - 1);
                    }

                    // Each player who is outside gets both overlay messages, with the time in
                    // whole seconds (ticks / 20, rounded down).
                    if (!challengerInside) challenger.method_7353(class_2561.method_43469("manas_ascendance.challenge.disqualified_in", data.getLeaveCountdown() / 20).method_27692(class_124.field_1061), true);
                    if (!challengeeInside) challengee.method_7353(class_2561.method_43469("manas_ascendance.challenge.disqualified_in", data.getLeaveCountdown() / 20).method_27692(class_124.field_1061), true);

                    if (!challengerInside) sendLeaveCountdown(challenger, data.getLeaveCountdown());
                    if (!challengeeInside) sendLeaveCountdown(challengee, data.getLeaveCountdown());

                    if (data.getLeaveCountdown() <= 0) {
                        ServerTitle title = data.getTitle().orElse(null);
                        MinecraftServer server = challengee.method_5682();

                        // The player still inside is passed to endChallenge first and the player
                        // outside second. The server handle comes from the challengee, who is
                        // known to be online here.
                        if (!challengerInside && challengeeInside) {
                            storage.endChallenge(server, title, challengee.method_5667(), challenger.method_5667());
                            storage.markDirty();
                            challenger.method_43496(class_2561.method_43471("manas_ascendance.challenge.disqualified").method_27692(class_124.field_1061));
                            challengee.method_43496(class_2561.method_43471("manas_ascendance.challenge.opponent_disqualified").method_27692(class_124.field_1060));
                        } else if (challengerInside && !challengeeInside) {
                            storage.endChallenge(server, title, challenger.method_5667(), challengee.method_5667());
                            storage.markDirty();
                            challengee.method_43496(class_2561.method_43471("manas_ascendance.challenge.disqualified").method_27692(class_124.field_1061));
                            challenger.method_43496(class_2561.method_43471("manas_ascendance.challenge.opponent_disqualified").method_27692(class_124.field_1060));
                        } else {
                            // If both are outside at expiry, there is no winner; the challenge
                            // becomes inactive and its start countdown is armed again.
                            data.setActive(false);
                            data.setStartCountdown(-1);
                            challenger.method_43496(class_2561.method_43471("manas_ascendance.challenge.cancelled").method_27692(class_124.field_1054));
                            challengee.method_43496(class_2561.method_43471("manas_ascendance.challenge.cancelled").method_27692(class_124.field_1054));
                        }
                    }
                }
            }
        }
    }

    private class_3222 getPlayer(UUID uuid) {
        // Casts to the server world type, which tick guarantees. The lookup gives null for a
        // player who is not online, and the caller handles that.
        return ((class_3218)field_11863).method_8503().method_3760().method_14602(uuid);
    }

    private boolean isInside(class_3222 player) {
        // Compares only the player's block position with this block's position.
        return player.method_24515().method_19771(field_11867, RADIUS);
    }

    /**
     * Converts ticks to whole seconds and shows the text as an overlay because of the true flag.
     */
    private void sendStartCountdown(class_3222 player, int ticks) {
        player.method_7353(class_2561.method_43469("manas_ascendance.challenge.starting", (ticks / 20)).method_27692(class_124.field_1054), true);
    }

    private void sendLeaveCountdown(class_3222 player, int ticks) {
        player.method_7353(class_2561.method_43469("manas_ascendance.challenge.return", (ticks / 20)).method_27692(class_124.field_1061), true);
    }
}
