// Stand-in for FTB Chunks' claimed chunk (the claiming team's data), written from the mod's calls.
package dev.ftb.mods.ftbchunks.api;

public class ClaimedChunk {
    private final ChunkTeamData teamData;

    public ClaimedChunk(ChunkTeamData teamData) {
        this.teamData = teamData;
    }

    public ChunkTeamData getTeamData() {
        return teamData;
    }
}
