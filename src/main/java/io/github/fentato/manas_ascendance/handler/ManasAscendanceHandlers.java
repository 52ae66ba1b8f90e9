package io.github.fentato.manas_ascendance.handler;

public class ManasAscendanceHandlers {
    public static void init() {
        FactionHandler.init();
        TitleHandler.init();
        ChallengeHandler.init();
    }
}
