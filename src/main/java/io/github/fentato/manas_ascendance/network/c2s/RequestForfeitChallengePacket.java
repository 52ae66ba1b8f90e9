/*
 * Lets a player give up a challenge, telling the server which challenge it is, the optional title,
 * who forfeits and who the opponent is. The title is written and read through the buffer's
 * nullable helpers, so a null title round-trips between the id and the two UUIDs. On the server
 * the forfeit is recorded only if the sender names themselves as the forfeiter and the sender and
 * opponent are the challenge's two players, in either role. The challenge is ended and removed
 * only while the opponent is online, and both players are then synced if they are online.
 */
package io.github.fentato.manas_ascendance.network.c2s;

import dev.architectury.networking.NetworkManager;
import dev.architectury.utils.Env;

import io.github.fentato.manas_ascendance.storage.ManasAscendanceStorages;
import io.github.fentato.manas_ascendance.storage.challenge.IChallenge;
import io.github.fentato.manas_ascendance.util.ServerTitle;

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

public record RequestForfeitChallengePacket(int id, ServerTitle title, UUID forfeited, UUID opponent) implements class_8710 {
    public static final class_8710.class_9154<RequestForfeitChallengePacket> TYPE = new class_8710.class_9154<>(
        class_2960.method_60655("manas_ascendance", "request_forfeit_challenge")
    );
    public static final class_9139<class_2540, RequestForfeitChallengePacket> STREAM_CODEC = class_8710.method_56484(
        (payload, buf) -> payload.encode(buf),
        buf -> new RequestForfeitChallengePacket(buf)
    );

    /**
     * The title is second in the wire order and is read with the nullable helper that matches the
     * one in encode.
     */
    public RequestForfeitChallengePacket(class_2540 buf) {
        this(
            buf.readInt(),
            buf.method_43827(b -> b.method_10818(ServerTitle.class)),
            buf.method_10790(),
            buf.method_10790()
        );
    }

    public void encode(class_2540 buf) {
        buf.method_53002(this.id);
        buf.method_43826(this.title, (b, t) -> b.method_10817(t));
        buf.method_10797(this.forfeited);
        buf.method_10797(this.opponent);
    }

    public void handle(NetworkManager.PacketContext context) {
        if (context.getEnvironment() == Env.SERVER) {
            context.queue(() -> {
                class_3222 player = (class_3222) context.getPlayer();
                MinecraftServer server = player.method_37908().method_8503();
                class_3218 overworld = server.method_30002();
                
                // Null when the opponent is not online, which decides below whether the challenge
                // is finished now.
                class_3222 opponentPlayer = server.method_3760().method_14602(this.opponent);
                
                IChallenge challengeStorage = ManasAscendanceStorages.getChallenges(overworld);
                var challenge = challengeStorage.getChallengeById(this.id);
                UUID sender = player.method_5667();
                // For example, with challenger A and challengee B, A may forfeit naming B and B
                // may forfeit naming A. Any other pair, or naming someone else as the forfeiter,
                // is ignored.
                if (challenge != null && sender.equals(this.forfeited)
                        && ((sender.equals(challenge.getChallenger()) && this.opponent.equals(challenge.getChallengee()))
                            || (sender.equals(challenge.getChallengee()) && this.opponent.equals(challenge.getChallenger())))) {
                    // Record the forfeit
                    challenge.setForfeited(this.forfeited);
                    challengeStorage.markDirty();

                    player.method_43496(
                        class_2561.method_43471("manas_ascendance.challenge.challenge_forfeited")
                            .method_27692(class_124.field_1060)
                    );
                    // When the opponent is offline the challenge stays stored with the forfeit
                    // recorded and is not ended here.
                    if(opponentPlayer != null) {
                        opponentPlayer.method_43496(
                                class_2561.method_43469("manas_ascendance.challenge.forfeited", player.method_5477().getString())
                                        .method_27692(class_124.field_1060)
                        );
                        // End the challenge and remove it
                        challengeStorage.endChallenge(server, this.title, this.opponent, this.forfeited);
                        challengeStorage.removeChallenge(this.id);
                        challengeStorage.markDirty();
                    }
                    // The local challenge reference survives removal, so its stored challenger and
                    // challengee can still be looked up for the syncs.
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
            });
        }
    }

    @Override
    public @NotNull class_8710.class_9154<RequestForfeitChallengePacket> method_56479() {
        return TYPE;
    }
}
