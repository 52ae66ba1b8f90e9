/*
 * Registers the four world storage types and fetches each one from a level by its storage key.
 * Each getter passes the key that the storage class exposes through getKey to the level's
 * manasCore$getStorage. These keys are only filled in once the registrations started by init have
 * run. Each getter rejects a null level with a NullPointerException before any lookup.
 */
package io.github.fentato.manas_ascendance.storage;

import io.github.fentato.manas_ascendance.storage.challenge.ChallengeStorage;
import io.github.fentato.manas_ascendance.storage.challenge.IChallenge;
import io.github.fentato.manas_ascendance.storage.faction.FactionStorage;
import io.github.fentato.manas_ascendance.storage.faction.IFaction;
import io.github.fentato.manas_ascendance.storage.meeting.IMeeting;
import io.github.fentato.manas_ascendance.storage.meeting.MeetingStorage;
import io.github.fentato.manas_ascendance.storage.titleStorage.ITitle;
import io.github.fentato.manas_ascendance.storage.titleStorage.TitleStorage;

import net.minecraft.class_1937;

import org.jetbrains.annotations.NotNull;

public class ManasAscendanceStorages {
    public static void init() {
        TitleStorage.init();
        FactionStorage.init();
        ChallengeStorage.init();
        MeetingStorage.init();
    }

    public static ITitle getTitleStorage(@NotNull class_1937 level) {
        if (level == null) {
            throw new NullPointerException("level is marked non-null but is null");}
        return level.manasCore$getStorage(TitleStorage.getKey());
    }

    public static IFaction getFactionStorage(@NotNull class_1937 level) {
        if (level == null) {
            throw new NullPointerException("level is marked non-null but is null");}
        return level.manasCore$getStorage(FactionStorage.getKey());
    }

    /**
     * ChallengeStorage registers itself only for the overworld, so the callers shown pass
     * server.method_30002() here.
     */
    public static IChallenge getChallenges(@NotNull class_1937 level) {
        if (level == null) {
            throw new NullPointerException("level is marked non-null but is null");
        }
        return level.manasCore$getStorage(ChallengeStorage.getKey());
    }

    public static IMeeting getMeetings(@NotNull class_1937 level) {
        if (level == null) {
            throw new NullPointerException("level is marked non-null but is null");
        }
        return level.manasCore$getStorage(MeetingStorage.getKey());
    }
}
