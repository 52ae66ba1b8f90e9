/*
 * Records a player's call to start a meeting for a server title. The payload holds the caller's
 * UUID and the title, and the title is written without a presence flag, so it must not be null. On
 * the server the call is ignored unless the sender is the named creator, and a second call from
 * the same player is refused with a chat message. A new call is added as a starting vote, and the
 * meeting storage is marked dirty only when a vote was added.
 */
package io.github.fentato.manas_ascendance.network.c2s;

import dev.architectury.networking.NetworkManager;
import dev.architectury.utils.Env;

import io.github.fentato.manas_ascendance.storage.ManasAscendanceStorages;
import io.github.fentato.manas_ascendance.storage.meeting.IMeeting;
import io.github.fentato.manas_ascendance.util.ServerTitle;

import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public record RequestMeetingCall(UUID creator, ServerTitle title) implements class_8710 {
    public static final class_8710.class_9154<RequestMeetingCall> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("manas_ascendance", "request_meeting_call")
    );

    /**
     * The buffer constructor serves directly as the decoder, reading the creator and then the
     * title.
     */
    public static final class_9139<class_2540, RequestMeetingCall> STREAM_CODEC = class_8710.method_56484(
            (payload, buf) -> payload.encode(buf),
            RequestMeetingCall::new
    );

    public RequestMeetingCall(class_2540 buf) {
        this(
                buf.method_10790(),
                buf.method_10818(ServerTitle.class)
        );
    }

    public void encode(class_2540 buf) {
        buf.method_10797(this.creator);
        buf.method_10817(this.title);
    }

    public void handle(NetworkManager.PacketContext context) {
        if (context.getEnvironment() == Env.SERVER) {
            context.queue(() -> {
                class_3222 player = (class_3222) context.getPlayer();
                // Stops one player from casting a call in another player's name.
                if (!player.method_5667().equals(this.creator)) {
                    return;
                }
                IMeeting meetingStorage = ManasAscendanceStorages.getMeetings(player.method_37908().method_8503().method_30002());
                // A player who has already voted for this title gets the error, and nothing is
                // stored.
                if (meetingStorage.hasPlayerVoted(this.title, this.creator)) {
                    player.method_43496(class_2561
                            .method_43471("manas_ascendance.meeting.start.already_voted")
                            .method_27692(class_124.field_1061)
                    );
                } else {
                    meetingStorage.addStartingVote(this.title, this.creator);
                    // Enough calls start the meeting, and its calls begin again from zero.
                    if (meetingStorage.canMeetingStart(this.title)) {
                        meetingStorage.setMeetingActive(this.title, true);
                        meetingStorage.resetStartingVotes(this.title);
                    }
                    meetingStorage.markDirty();
                }
            });
        }
    }

    @Override
    public @NotNull class_8710.class_9154<RequestMeetingCall> method_56479() {
        return TYPE;
    }
}
