// Stand-in for FTB Chunks' team data of a claim (the team, its owner and members), written from the mod's calls.
package dev.ftb.mods.ftbchunks.api;

import java.util.UUID;

public class ChunkTeamData {
    private final Team team;

    public ChunkTeamData(Team team) {
        this.team = team;
    }

    /** The claiming team, or null for a teamless claim. */
    public Team getTeam() {
        return team;
    }

    public boolean isTeamMember(UUID player) {
        return team != null && team.getOwner().equals(player);
    }

    /** The team behind a claim; here a player's own team, the owner being its only member. */
    public record Team(UUID owner) {
        public UUID getOwner() {
            return owner;
        }
    }
}
