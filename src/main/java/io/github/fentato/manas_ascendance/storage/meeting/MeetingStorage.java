/*
 * Holds, per ServerTitle, the players who voted to start a meeting, whether that title's meeting
 * is active, and its proposed meetings with vote counts, all flattened into tag lists by save and
 * rebuilt by load. One counter hands out meeting ids for every title, and load restores it to the
 * largest stored id so addMeeting continues past existing ones. Once three distinct players have
 * voted canMeetingStart reports true; endMeeting clears the active flag, drops meetings not
 * accepted, and runs the title's end command on the server.
 */
package io.github.fentato.manas_ascendance.storage.meeting;

import io.github.fentato.manas_ascendance.util.MeetingData;
import io.github.fentato.manas_ascendance.util.ServerTitle;
import io.github.manasmods.manascore.storage.api.Storage;
import io.github.manasmods.manascore.storage.api.StorageEvents;
import io.github.manasmods.manascore.storage.api.StorageHolder;
import io.github.manasmods.manascore.storage.api.StorageKey;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2960;
import net.minecraft.server.MinecraftServer;

public class MeetingStorage extends Storage implements IMeeting {
    private static StorageKey<MeetingStorage> key = null;

    /**
     * Sets are created lazily through getVoteSet, so even read calls like getStartingVoteCount add
     * an empty set for a title.
     */
    private final Map<ServerTitle, Set<UUID>> startingVotes;
    /**
     * Shared by all titles, so ids are unique across titles; it is not written by save but
     * recovered in load as the largest stored id.
     */
    private int id = 0;
    private final Set<ServerTitle> activeMeetings = ConcurrentHashMap.newKeySet();
    private final Map<ServerTitle, Map<Integer, MeetingData>> meetingMap = new ConcurrentHashMap<>();

    public static void init() {
        StorageEvents.REGISTER_WORLD_STORAGE.register(registry ->
                key = registry.register(
                        class_2960.method_60655("manas_ascendance", "meeting_storage"),
                        MeetingStorage.class,
                        levelObj -> levelObj instanceof class_1937 level && level.method_27983() == class_1937.field_25179,
                        MeetingStorage::new
                )
        );
    }

    protected MeetingStorage(StorageHolder holder) {
        super(holder);
        this.startingVotes = new ConcurrentHashMap<>();
    }

    public void save(class_2487 tag) {
        class_2499 list = new class_2499();
        // Writes one entry per meeting, carrying its title id so load can regroup meetings under
        // their title.
        meetingMap.forEach((title, meetings) ->
                meetings.forEach((id,data) -> {
                    class_2487 entry = new class_2487();
                    entry.method_10569("id", data.getId());
                    entry.method_10569("title", title.getId());
                    entry.method_25927("creator", data.getCreator());
                    entry.method_10544("createdAt", data.getCreatedAt());
                    entry.method_10556("accepted", data.isAccepted());
                    entry.method_10582("titleMeeting", data.getTitleMeeting());
                    entry.method_10582("descriptionMeeting", data.getDescriptionMeeting());
                    entry.method_10569("numberVote", data.getNumberVote());
                    entry.method_10569("numberAgainst", data.getNumberAgainst());

                    list.add(entry);
                })
        );
        tag.method_10566("meetings", list);

        // Writes one entry per title-voter pair; a title with no voters adds nothing.
        class_2499 voteList = new class_2499();
        startingVotes.forEach((title, set) -> {
            for (UUID uuid : set) {
                class_2487 tx = new class_2487();
                tx.method_10569("title", title.getId());
                tx.method_25927("uuid", uuid);
                voteList.add(tx);
            }
        });
        class_2499 activeMeetingList = new class_2499();
        for (ServerTitle title : activeMeetings) {
            class_2487 t = new class_2487();
            t.method_10569("title", title.getId());
            activeMeetingList.add(t);
        }
        tag.method_10566("activeMeetings", activeMeetingList);
        tag.method_10566("startingVotes", voteList);
    }

    public void load(class_2487 tag) {
        meetingMap.clear();
        // Reset before the scan so the counter ends at the largest stored id; stored ids 3, 7 and
        // 5 leave 7, and with no meetings it stays 0.
        this.id = 0;
        if (tag.method_10545("meetings")) {
            class_2499 list = tag.method_10554("meetings", 10);
            list.forEach(e -> {
                class_2487 entry = (class_2487) e;
                ServerTitle title = ServerTitle.byId(entry.method_10550("title"));
                int entryId = entry.method_10550("id");
                UUID creator = entry.method_25926("creator");
                long createdAt = entry.method_10537("createdAt");
                boolean accepted = entry.method_10577("accepted");
                String titleMeeting = entry.method_10558("titleMeeting");
                String descriptionMeeting = entry.method_10558("descriptionMeeting");
                int numberVote = entry.method_10550("numberVote");
                int numberAgainst = entry.method_10550("numberAgainst");
                meetingMap.computeIfAbsent(title, f -> new ConcurrentHashMap<>())
                        .put(entryId, new MeetingData(
                                entryId,
                                creator,
                                createdAt,
                                titleMeeting,
                                descriptionMeeting,
                                accepted,
                                title,
                                numberVote,
                                numberAgainst
                        ));
                if (entryId > this.id) {
                    this.id = entryId;
                }
            });
        }
        // Votes are re-added through getVoteSet so each title's set is created once and repeated
        // UUIDs collapse.
        startingVotes.clear();
        if (tag.method_10545("startingVotes")) {
            class_2499 voteList = tag.method_10554("startingVotes", 10);
            for (int i = 0; i < voteList.size(); i++) {
                class_2487 t = voteList.method_10602(i);
                ServerTitle title = ServerTitle.byId(t.method_10550("title"));
                UUID uuid = t.method_25926("uuid");
                this.getVoteSet(title).add(uuid);
            }
        }

        activeMeetings.clear();
        if (tag.method_10545("activeMeetings")) {
            class_2499 activeMeetingList = tag.method_10554("activeMeetings", 10);
            for (int i = 0; i < activeMeetingList.size(); i++) {
                class_2487 t = activeMeetingList.method_10602(i);
                activeMeetings.add(ServerTitle.byId(t.method_10550("title")));
            }
        }
    }

    @Override
    public List<MeetingData.MeetingEntry> getMeetings(ServerTitle title) {
        // An unknown title yields an empty list; meetings are ordered by creation time, oldest
        // first, not by id, and toList returns an unmodifiable list.
        return meetingMap.getOrDefault(title, Map.of()).entrySet().stream()
                .map(e -> new MeetingData.MeetingEntry(title, e.getValue().getCreator(), e.getValue()))
                .sorted(Comparator.comparingLong(m -> m.data.getCreatedAt()))
                .toList();
    }

    @Override
    public void addMeeting(ServerTitle title, UUID creator, String titleMeeting, String descriptionMeeting) {
        long now = System.currentTimeMillis();
        // Pre-increment means ids start at 1 after a reset, and after loading a largest id of 7
        // the next meeting gets 8.
        int newId = ++this.id;
        // A new meeting starts unaccepted with zero votes for and against.
        meetingMap
                .computeIfAbsent(title, f -> new ConcurrentHashMap<>())
                .put(newId, new MeetingData(
                                newId,
                                creator,
                                now,
                                titleMeeting,
                                descriptionMeeting,
                                false,
                                title,
                                0,
                                0
                )
        );
    }

    @Override
    public void resetStartingVotes(ServerTitle title) {
        // Removes the whole set; the next getVoteSet call creates a fresh empty one.
        startingVotes.remove(title);
    }

    @Override
    public int getStartingVoteCount(ServerTitle title) {
        return getVoteSet(title).size();
    }

    private Set<UUID> getVoteSet(ServerTitle title) {
        return startingVotes.computeIfAbsent(title, t -> ConcurrentHashMap.newKeySet());
    }

    @Override
    public boolean addStartingVote(ServerTitle title, UUID player) {
        // Set.add returns false for a player already in the set, so each player counts once toward
        // the start threshold.
        return getVoteSet(title).add(player);
    }

    @Override
    public boolean hasPlayerVoted(ServerTitle title, UUID player) {
        return getVoteSet(title).contains(player);
    }

    @Override
    public boolean canMeetingStart(ServerTitle title) {
        // With two votes this returns false; a third distinct voter makes it true.
        return getStartingVoteCount(title) >= 3;
    }

    @Override
    public void clearMeeting(ServerTitle title) {
        Map<Integer, MeetingData> meetings = meetingMap.get(title);
        if (meetings != null) {
            // Accepted meetings survive; every meeting not accepted is removed.
            meetings.entrySet().removeIf(entry -> !entry.getValue().isAccepted());
        }
    }

    @Override
    public void endMeeting(ServerTitle title, MinecraftServer server) {
        // The active flag is cleared and meetings pruned before the end command is dispatched.
        this.setMeetingActive(title, false);
        this.clearMeeting(title);
        class_2168 source = server.method_3739().method_9206(4).method_9217();
        server.method_3734().method_44252(source, title.getCommandMeetingEnd());
    }

    @Override
    public MeetingData getMeetingById(ServerTitle title, int id) {
        // Returns null when this title has no meeting with that id, including ids that belong to
        // another title.
        return meetingMap.getOrDefault(title, Map.of()).get(id);
    }

    @Override
    public void setMeetingActive(ServerTitle title, boolean active) {
        if (active) {
            activeMeetings.add(title);
        } else {
            activeMeetings.remove(title);
        }
        // Marks dirty on every call, even when the title was already in the requested state.
        this.markDirty();
    }

    @Override
    public boolean isMeetingActive(ServerTitle title) {
        return activeMeetings.contains(title);
    }

    public static StorageKey<MeetingStorage> getKey() {
        return key;
    }
}
