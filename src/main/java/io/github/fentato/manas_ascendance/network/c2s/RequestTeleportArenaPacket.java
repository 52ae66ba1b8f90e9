/*
 * Asks the server to teleport the sending player into the challenge arena for a given challenge,
 * with mode choosing which end of the arena they land on. On the server, the queued task loads the
 * challenge from the overworld's challenge storage and rejects senders who are not participants
 * and challenges that are not accepted. It also requires both participants to be online and no
 * challenge to be active. It then reads the arena dimension and coordinates from that same
 * storage, teleports the sender and notifies the other participant. Failures are reported to the
 * sender as red messages, or as plain text if the dimension is missing.
 */
package io.github.fentato.manas_ascendance.network.c2s;

import dev.architectury.networking.NetworkManager;
import dev.architectury.utils.Env;

import io.github.fentato.manas_ascendance.client.screen.ChallengeMenuScreen;
import io.github.fentato.manas_ascendance.storage.ManasAscendanceStorages;
import io.github.fentato.manas_ascendance.storage.challenge.IChallenge;
import io.github.fentato.manas_ascendance.util.ChallengeData;

import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public record RequestTeleportArenaPacket(ChallengeMenuScreen.ViewMode mode, int id) implements class_8710 {
    public static final class_8710.class_9154<RequestTeleportArenaPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("manas_ascendance", "request_teleport_arena")
    );

    public static final class_9139<class_2540, RequestTeleportArenaPacket> STREAM_CODEC = class_8710.method_56484(
            RequestTeleportArenaPacket::encode,
            RequestTeleportArenaPacket::new
    );

    /**
     * Reads the enum and then the int, matching the order encode writes them.
     */
    public RequestTeleportArenaPacket(class_2540 buf) {
        this(
                buf.method_10818(ChallengeMenuScreen.ViewMode.class),
                buf.readInt()
        );
    }

    public void encode(class_2540 buf) {
        buf.method_10817(this.mode);
        buf.method_53002(this.id);
    }

    @Override
    public @NotNull class_8710.class_9154<RequestTeleportArenaPacket> method_56479() {
        return TYPE;
    }

    public void handle(NetworkManager.PacketContext context) {
        if (context.getEnvironment() == Env.SERVER) {
            context.queue(() -> {
                class_3222 player = (class_3222) context.getPlayer();
                class_3218 currentLevel = player.method_51469();
                // Storage is fetched from the server's overworld level, whichever level the sender
                // is currently in.
                IChallenge storage = ManasAscendanceStorages.getChallenges(currentLevel.method_8503().method_30002());
                ChallengeData challenge = storage.getChallengeById(id);
                // Only a participant of an accepted challenge is sent to the arena.
                if (challenge == null || !challenge.isAccepted()
                        || !player.method_5667().equals(challenge.getChallenger()) && !player.method_5667().equals(challenge.getChallengee())) {
                    return;
                }
                var challenger = currentLevel.method_8503().method_3760().method_14602(challenge.getChallenger());
                var challengee = currentLevel.method_8503().method_3760().method_14602(challenge.getChallengee());

                // Both participants must be online before anyone is moved, even though only the
                // sender is teleported.
                if (challenger == null || challengee == null) {
                    player.method_43496(
                            class_2561.method_43471("manas_ascendance.challenge.opponent_offline")
                                    .method_27692(class_124.field_1061));
                    return;
                }

                // Any active challenge blocks entry, not only this one, because the storage holds
                // a single set of arena coordinates.
                if (storage.isAnyChallengeActive()) {
                    player.method_43496(
                            class_2561.method_43471("manas_ascendance.challenge.arena_used")
                                    .method_27692(class_124.field_1061)
                    );
                } else {
                    var dimension = storage.getDimensionChallengeArena();
                    var baseX = storage.getChallengeArenaX();
                    var y = storage.getChallengeArenaY();
                    var baseZ = storage.getChallengeArenaZ();

                    // The stored dimension id is turned into a level key. If the server has no
                    // such level, the sender gets the error in the else branch.
                    class_5321<class_1937> dimensionKey = class_5321.method_29179(class_7924.field_41223, dimension);
                    class_3218 targetLevel = player.field_13995.method_3847(dimensionKey);

                    if (targetLevel != null) {
                        double x = baseX;
                        double z = baseZ;
                        float yaw = player.method_36454();

                        // Place each side on opposite ends of the arena, facing each other
                        switch (mode) {
                            // Example: with a base X of 100, CHALLENGER lands at 95.5 facing yaw
                            // -90, and CHALLENGEE lands at 105.5 facing yaw 90. A mode matching
                            // neither case keeps the base X and the player's current yaw.
                            case CHALLENGER -> {
                                x = baseX - 5;
                                yaw = -90f;
                            }
                            case CHALLENGEE -> {
                                x = baseX + 5;
                                yaw = 90f;
                            }
                        }

                        // The 0.5 offsets place the player in the centre of the block, and pitch
                        // is reset to 0.
                        player.method_14251(targetLevel, x + 0.5, y, z + 0.5, yaw, 0);

                        // The notice goes to the participant who did not send the request. That
                        // participant is chosen from the sender's UUID, not from mode.
                        boolean isChallengee = player.method_5667().equals(challenge.getChallengee());
                        if (isChallengee) {
                            challenger.method_43496(
                                    class_2561.method_43471("manas_ascendance.challenge.opponent_in_arena")
                                            .method_27692(class_124.field_1065)
                            );
                        } else {
                            challengee.method_43496(
                                    class_2561.method_43471("manas_ascendance.challenge.opponent_in_arena")
                                            .method_27692(class_124.field_1065)
                            );
                        }
                    } else {
                        player.method_43496(class_2561.method_43470("Arena dimension not found!"));
                    }
                }
            });
        }
    }
}
