/*
 * Carries a challengee's answer to a pending challenge from client to server. The record is
 * written and read as an int id, a boolean answer, and the challenger and challengee UUIDs, in
 * that order. On the server the handler looks up the challenge by id and acts only if the sender
 * is its stored challengee and the sent challenger matches. An acceptance marks the challenge
 * accepted and tells both players, while a refusal marks it denied, tells the challenger and
 * deletes it. Either way, both players get a fresh challenge sync if they are online.
 */
package io.github.fentato.manas_ascendance.network.c2s;

import dev.architectury.networking.NetworkManager;
import dev.architectury.utils.Env;

import io.github.fentato.manas_ascendance.storage.ManasAscendanceStorages;
import io.github.fentato.manas_ascendance.storage.challenge.IChallenge;

import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.NotNull;

public record RequestAcceptChallengePacket(int id, boolean accepted, UUID challenger, UUID challengee) implements class_8710 {
    public static final class_8710.class_9154<RequestAcceptChallengePacket> TYPE = new class_8710.class_9154<>(
        class_2960.method_60655("manas_ascendance", "request_accept_challenge")
    );
    /**
     * Pairs encode with the buffer constructor; both must keep the same field order, or decoding
     * shifts every later field.
     */
    public static final class_9139<class_2540, RequestAcceptChallengePacket> STREAM_CODEC = class_8710.method_56484(
        (payload, buf) -> payload.encode(buf),
        buf -> new RequestAcceptChallengePacket(buf)
    );

    /**
     * Reads in the order encode writes: id, answer, challenger, challengee.
     */
    public RequestAcceptChallengePacket(class_2540 buf) {
        this(
            buf.readInt(),
            buf.readBoolean(),
            buf.method_10790(),
            buf.method_10790()
        );
    }

    public void encode(class_2540 buf) {
        buf.method_53002(this.id);
        buf.method_52964(this.accepted);
        buf.method_10797(this.challenger);
        buf.method_10797(this.challengee);
    }

    public void handle(NetworkManager.PacketContext context) {
        // Packets arriving on the client side are ignored, and queue runs the work on the game
        // thread rather than the network thread.
        if (context.getEnvironment() == Env.SERVER) {
            context.queue(() -> {
                class_3222 player = (class_3222) context.getPlayer();
                MinecraftServer server = player.method_37908().method_8503();
                class_3218 overworld = server.method_30002();
                
                // Null when the challenger is not online, in which case the messages to them are
                // skipped.
                class_3222 challengerPlayer = server.method_3760().method_14602(this.challenger);
                
                IChallenge challengeStorage = ManasAscendanceStorages.getChallenges(overworld);
                var challenge = challengeStorage.getChallengeById(this.id);
                // Drops the packet silently when the id is unknown, the sender is not the stored
                // challengee, or the claimed challenger differs, so one player cannot answer
                // another player's challenge.
                if (challenge != null
                        && player.method_5667().equals(challenge.getChallengee())
                        && this.challenger.equals(challenge.getChallenger())) {
                    if (this.accepted) {
                        // Mark the challenge as accepted
                        challenge.setAccepted(true);
                        challengeStorage.markDirty();
                        player.method_43496(class_2561.method_43471("manas_ascendance.challenge.challenge_accepted")
                                .method_27692(class_124.field_1060));
                        if (challengerPlayer != null) {
                            challengerPlayer.method_43496(
                                    class_2561.method_43469("manas_ascendance.challenge.accepted", player.method_5477().getString())
                                            .method_27692(class_124.field_1060));
                        }
                        // Both sides get a sync so their clients show the challenge as accepted;
                        // the challenger gets it only if online.
                        challengeStorage.syncChallengesToPlayer(player);
                        class_3222 challenger = player.field_13995.method_3760()
                                .method_14602(this.challenger);
                        if (challenger != null) {
                            challengeStorage.syncChallengesToPlayer(challenger);
                        }
                        challengeStorage.markDirty();
                    } else {
                        // Mark the challenge as denied
                        challenge.setDenied(true);
                        if (challengerPlayer != null) {
                            challengerPlayer.method_43496(
                                    class_2561.method_43469("manas_ascendance.challenge.denied",
                                            player.method_5477().getString())
                                            .method_27692(class_124.field_1061)
                            );
                        }
                        // Remove the denied challenge
                        challengeStorage.removeChallenge(this.id);
                        // The removed challenge is still held in the local variable, so its stored
                        // players can be read for the syncs. After the check above, the challengee
                        // is the sender.
                        class_3222 challengee = player.field_13995.method_3760()
                                .method_14602(challenge.getChallengee());
                        if (challengee != null) {
                            challengeStorage.syncChallengesToPlayer(challengee);
                        }
                        class_3222 challenger = player.field_13995.method_3760()
                                .method_14602(challenge.getChallenger());
                        if (challenger != null) {
                            challengeStorage.syncChallengesToPlayer(challenger);
                        }
                        challengeStorage.markDirty();
                    }
                }
            });
        }
    }

    @Override
    public @NotNull class_8710.class_9154<RequestAcceptChallengePacket> method_56479() {
        return TYPE;
    }
}
