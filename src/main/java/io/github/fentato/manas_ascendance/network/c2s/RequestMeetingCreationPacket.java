/*
 * Asks the server to add a meeting for a server title, with a name and description typed by the
 * creator. The fields travel as the creator UUID, the two strings and the title, and are read back
 * in the same order. The server ignores the request unless the sender is the named creator;
 * otherwise it adds the meeting and marks the meeting storage dirty so that it is saved.
 */
package io.github.fentato.manas_ascendance.network.c2s;

import dev.architectury.networking.NetworkManager;
import dev.architectury.utils.Env;

import io.github.fentato.manas_ascendance.storage.ManasAscendanceStorages;
import io.github.fentato.manas_ascendance.storage.meeting.IMeeting;
import io.github.fentato.manas_ascendance.util.ServerTitle;

import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

import org.jetbrains.annotations.NotNull;

public record RequestMeetingCreationPacket(UUID creator, String titleMeeting, String descriptionMeeting, ServerTitle title) implements class_8710 {
    public static final class_8710.class_9154<RequestMeetingCreationPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("manas_ascendance", "request_meeting_creation")
    );
    public static final class_9139<class_2540, RequestMeetingCreationPacket> STREAM_CODEC = class_8710.method_56484(
            (payload, buf) -> payload.encode(buf),
            RequestMeetingCreationPacket::new
    );

    public RequestMeetingCreationPacket(class_2540 buf) {
        this(
                buf.method_10790(),
                buf.method_19772(),
                buf.method_19772(),
                buf.method_10818(ServerTitle.class)
        );
    }

    public void encode(class_2540 buf) {
        buf.method_10797(this.creator);
        buf.method_10814(this.titleMeeting);
        buf.method_10814(this.descriptionMeeting);
        // The title is written with no presence flag, so it must be non-null.
        buf.method_10817(this.title);
    }

    public void handle(NetworkManager.PacketContext context) {
        if (context.getEnvironment() == Env.SERVER) {
            context.queue(() -> {
                // Without this check a client could create meetings credited to another player.
                if (!context.getPlayer().method_5667().equals(this.creator)) {
                    return;
                }
                IMeeting meetingStorage = ManasAscendanceStorages.getMeetings(context.getPlayer().method_37908()
                        .method_8503().method_30002());
                meetingStorage.addMeeting(this.title, this.creator, this.titleMeeting, this.descriptionMeeting);
                meetingStorage.markDirty();
            });
        }
    }

    @Override
    public @NotNull class_8710.class_9154<RequestMeetingCreationPacket> method_56479() {
        return TYPE;
    }
}
