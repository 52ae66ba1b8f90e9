package io.github.fentato.manas_ascendance.handler;

public class ManasAscendanceHandlers {
    /**
     * TitleHandler registers first, so the rank it sets on an attribute change is already in the
     * snapshot FactionHandler resyncs for that change.
     */
    public static void init() {
        TitleHandler.init();
        FactionHandler.init();
        ChallengeHandler.init();
    }
}
