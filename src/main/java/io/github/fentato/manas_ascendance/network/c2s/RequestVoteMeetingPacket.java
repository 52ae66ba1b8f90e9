/*
 * Records a player's vote for or against a meeting held under a server title. The record is
 * serialized through STREAM_CODEC. On the server, the queued handler fetches meeting storage from
 * the overworld and requires an active meeting for the title. It then finds the meeting by title
 * and id, skips it once it has been accepted, and adds the vote. Storage is marked dirty and a
 * green confirmation is sent only when the meeting data reports that the vote was added.
 */
package io.github.fentato.manas_ascendance.network.c2s;

import dev.architectury.networking.NetworkManager;
import dev.architectury.utils.Env;

import io.github.fentato.manas_ascendance.storage.ManasAscendanceStorages;
import io.github.fentato.manas_ascendance.storage.meeting.IMeeting;
import io.github.fentato.manas_ascendance.util.MeetingData;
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

public record RequestVoteMeetingPacket(int id, ServerTitle title, boolean vote, UUID voter) implements class_8710 {

    public static final class_8710.class_9154<RequestVoteMeetingPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("manas_ascendance", "request_vote_meeting")
    );

    public static final class_9139<class_2540, RequestVoteMeetingPacket> STREAM_CODEC = class_8710.method_56484(
            RequestVoteMeetingPacket::encode,
            RequestVoteMeetingPacket::new
    );

    /**
     * The field order of id, title, vote and voter mirrors encode exactly.
     */
    public RequestVoteMeetingPacket(class_2540 buf) {
        this(
                buf.readInt(),
                buf.method_10818(ServerTitle.class),
                buf.readBoolean(),
                buf.method_10790()
        );
    }

    public void encode(class_2540 buf) {
        buf.method_53002(id);
        buf.method_10817(title);
        buf.method_52964(vote);
        buf.method_10797(voter);
    }

    @Override
    public @NotNull class_8710.class_9154<RequestVoteMeetingPacket> method_56479() {
        return TYPE;
    }

    public void handle(NetworkManager.PacketContext context) {
        if (context.getEnvironment() == Env.SERVER) {
            context.queue(() -> {
                class_3222 player = (class_3222) context.getPlayer();
                MinecraftServer server = player.method_37908().method_8503();
                class_3218 overworld = server.method_30002();
                IMeeting meetingStorage = ManasAscendanceStorages.getMeetings(overworld);

                if (meetingStorage == null) return;

                // Votes are only accepted while a meeting for this title is active
                if (!meetingStorage.isMeetingActive(title)) return;

                MeetingData data = meetingStorage.getMeetingById(title, this.id);
                if (data == null) return;
                if (data.isAccepted()) return; // Cannot vote on an already accepted meeting

                boolean success;
                String translationKey;
                // The vote is recorded under the UUID of the player on this connection.
                UUID voterId = player.method_5667();

                // The boolean returned by addVoteFor or addVoteAgainst decides whether anything is
                // saved or shown. A false result ends the handler without a message.
                if (this.vote) {
                    success = data.addVoteFor(voterId);
                    translationKey = "manas_ascendance.meeting.voted_for";
                } else {
                    success = data.addVoteAgainst(voterId);
                    translationKey = "manas_ascendance.meeting.voted_against";
                }

                // Storage is marked dirty only on success, so a vote that is not added triggers no
                // save.
                if (success) {
                    meetingStorage.markDirty();
                    player.method_43496(
                            class_2561.method_43471(translationKey)
                                    .method_27692(class_124.field_1060)
                    );
                }
            });
        }
    }
}
