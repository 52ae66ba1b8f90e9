/*
 * Lets a player send a challenge to another player, optionally over a server title, and has the
 * server record it. On the wire it is the id, the challenging flag, the challenger and challengee
 * UUIDs, and then a boolean presence flag followed by the title only when one is present. On the
 * server the sender must be the named challenger with the flag set. The request is refused when
 * any stored challenge already links the two players, or when a title is at stake and the
 * challengee has a protection time. Otherwise a challenge lasting three days is stored, and both
 * players are told and synced.
 */
package io.github.fentato.manas_ascendance.network.c2s;

import dev.architectury.networking.NetworkManager;
import dev.architectury.utils.Env;

import io.github.fentato.manas_ascendance.storage.ManasAscendanceStorages;
import io.github.fentato.manas_ascendance.storage.challenge.IChallenge;
import io.github.fentato.manas_ascendance.storage.titleStorage.ITitle;
import io.github.fentato.manas_ascendance.util.ChallengeData;
import io.github.fentato.manas_ascendance.util.ServerTitle;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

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

public record RequestChallengePacket(int id, boolean challenging, UUID challenger, UUID challengee, ServerTitle title) implements class_8710 {
    public static final class_8710.class_9154<RequestChallengePacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("manas_ascendance", "request_challenge")
    );

    public static final class_9139<class_2540, RequestChallengePacket> STREAM_CODEC = class_8710.method_56484(
            (payload, buf) -> payload.encode(buf),
            buf -> new RequestChallengePacket(buf)
    );

    /**
     * The title is read only when the preceding boolean is true, mirroring the flag that encode
     * writes; otherwise it stays null.
     */
    public RequestChallengePacket(class_2540 buf) {
        this(
                buf.readInt(),
                buf.readBoolean(),
                buf.method_10790(),
                buf.method_10790(),
                buf.readBoolean() ? buf.method_10818(ServerTitle.class) : null
        );
    }

    public void encode(class_2540 buf) {
        buf.method_53002(this.id);
        buf.method_52964(this.challenging);
        buf.method_10797(this.challenger);
        buf.method_10797(this.challengee);
        buf.method_52964(this.title != null);
        if(this.title != null) { buf.method_10817(this.title);}
    }

    public void handle(NetworkManager.PacketContext context) {
        if (context.getEnvironment() == Env.SERVER) {
            context.queue(() -> {
                class_3222 player = (class_3222) context.getPlayer();
                MinecraftServer server = player.method_37908().method_8503();
                class_3218 overworld = server.method_30002();
                IChallenge challengeStorage = ManasAscendanceStorages.getChallenges(overworld);

                // Requests with the flag false, or sent on behalf of another player, fall through
                // and do nothing.
                if(this.challenging && player.method_5667().equals(this.challenger)) {
                    // Check for existing challenge between these players
                    boolean alreadyPending = challengeStorage.getAllChallenges().stream().anyMatch(data -> 
                        (data.getChallenger().equals(this.challenger) && data.getChallengee().equals(this.challengee)) ||
                        (data.getChallenger().equals(this.challengee) && data.getChallengee().equals(this.challenger))
                    );
                    
                    if (alreadyPending) {
                        player.method_43496(class_2561.method_43471("manas_ascendance.challenge.already_pending").method_27692(class_124.field_1061));
                        return;
                    }

                    ITitle titleStorage = ManasAscendanceStorages.getTitleStorage(overworld);
                    // A challenge without a title skips the protection check. For a title
                    // challenge, any non-null protection time for the challengee blocks it.
                    if(title != null) {
                        LocalDateTime protectionTime = titleStorage.getProtectionTime(this.challengee);
                        if(protectionTime != null) {
                            player.method_43496(class_2561.method_43471("manas_ascendance.challenge.title_protected").method_27692(class_124.field_1061));
                            return;
                        }
                    }
                    // Three days in milliseconds: 3 × 24 × 60 × 60 × 1000 = 259,200,000.
                    long duration = TimeUnit.DAYS.toMillis(3);
                    challengeStorage.addChallenge(this.title, this.challenger, this.challengee, duration);
                    challengeStorage.markDirty();
                    // Retrieve the newly added challenge
                    var newChallenge = challengeStorage.getAllChallenges().stream()
                        .filter(data -> data.getChallenger().equals(this.challenger) && 
                                      data.getChallengee().equals(this.challengee) && 
                                      !data.isAccepted())
                        .max(Comparator.comparingInt(ChallengeData::getId))
                        .orElse(null);

                    player.method_43496(class_2561.method_43471("manas_ascendance.challenge.challenge_sent").method_27692(class_124.field_1060));
                    // Null when the challengee is offline; they then get neither the notice nor a
                    // sync, while the sender still gets both.
                    class_3222 challengee = server.method_3760().method_14602(this.challengee);
                    if (challengee != null && newChallenge != null) {
                        challengee.method_43496(
                                class_2561.method_43469("manas_ascendance.challenge.received", player.method_5477().getString())
                                        .method_27692(class_124.field_1065)
                        );
                    }
                    // Sync challenges to both players
                    if(challengee != null) { challengeStorage.syncChallengesToPlayer(challengee);}
                    if (player != null) { challengeStorage.syncChallengesToPlayer(player);}
                    challengeStorage.markDirty();
                }
            });
        }
    }

    @Override
    public @NotNull class_8710.class_9154<RequestChallengePacket> method_56479() {
        return TYPE;
    }
}
