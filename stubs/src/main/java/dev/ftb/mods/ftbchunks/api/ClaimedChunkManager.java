// Stand-in for FTB Chunks' claimed chunk manager (claims by chunk position), written from the mod's calls.
package dev.ftb.mods.ftbchunks.api;

import dev.ftb.mods.ftblibrary.math.ChunkDimPos;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ClaimedChunkManager {
    private final Map<ChunkDimPos, ClaimedChunk> claims = new HashMap<>();

    /** The claim at a position, or null. */
    public ClaimedChunk getChunk(ChunkDimPos pos) {
        return claims.get(pos);
    }

    /** Host: claims the chunk for the owner's own team (owner and only member). */
    public ClaimedChunk claim(ChunkDimPos pos, UUID owner) {
        ClaimedChunk chunk = new ClaimedChunk(new ChunkTeamData(new ChunkTeamData.Team(owner)));
        claims.put(pos, chunk);
        return chunk;
    }
}
