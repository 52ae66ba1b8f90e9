// Stand-in for FTB Chunks' API entry point (the claim manager), written from the mod's calls.
package dev.ftb.mods.ftbchunks.api;

public class FTBChunksAPI {
    private static final FTBChunksAPI API = new FTBChunksAPI();
    private final ClaimedChunkManager manager = new ClaimedChunkManager();

    public static FTBChunksAPI api() {
        return API;
    }

    public ClaimedChunkManager getManager() {
        return manager;
    }
}
