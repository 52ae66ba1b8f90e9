/*
 * Declares meeting operations keyed by ServerTitle: gathering start votes from players, checking
 * whether a meeting may start, keeping proposed meetings, and setting, reading and ending a
 * title's active meeting. MeetingStorage implements it, and markDirty is exposed so callers can
 * flag changes too.
 */
package io.github.fentato.manas_ascendance.storage.meeting;

import io.github.fentato.manas_ascendance.util.MeetingData;
import io.github.fentato.manas_ascendance.util.ServerTitle;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public interface IMeeting {
    int getStartingVoteCount(ServerTitle title);

    boolean addStartingVote(ServerTitle title, UUID player);

    void resetStartingVotes(ServerTitle title);

    boolean hasPlayerVoted(ServerTitle title, UUID player);

    boolean canMeetingStart(ServerTitle title);

    List<MeetingData.MeetingEntry> getMeetings(ServerTitle title);

    void addMeeting(ServerTitle creatorTitle, UUID creator, String titleMeeting, String descriptionMeeting);

    void clearMeeting(ServerTitle title);

    void endMeeting(ServerTitle title, MinecraftServer server);

    MeetingData getMeetingById(ServerTitle title, int id);

    void setMeetingActive(ServerTitle title, boolean active);

    boolean isMeetingActive(ServerTitle title);

    void markDirty();
}
