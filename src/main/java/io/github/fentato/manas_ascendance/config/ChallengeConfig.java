/*
 * Holds the amounts a challenge gives and takes as one General section. The section is registered
 * with the config system and stored under the name from getFileName. Its values are plain public
 * ints, so readers take them straight from the fields.
 */
package io.github.fentato.manas_ascendance.config;

import io.github.manasmods.manascore.config.api.Comment;
import io.github.manasmods.manascore.config.api.ManasConfig;
import io.github.manasmods.manascore.config.api.ManasSubConfig;

/**
 * Rewards and losses for the end of a challenge, read by ChallengeStorage.endChallenge.
 */
public class ChallengeConfig extends ManasConfig {

    /**
     * The only section; the constructor fills it, so a fresh config carries the defaults below.
     */
    public General General;

    public ChallengeConfig() {
        this.General = new General();
    }

    @Override
    public String getFileName() {
        // Relative file name; CommandsTest finds it written as
        // config/manas_ascendance/challenge_config.json.
        return "manas_ascendance/challenge_config";
    }

    /**
     * Worked cases from the tests: a holder at 0 notoriety who loses to an untitled player ends at
     * -5, and a new player who wins ends at 10 reputation.
     */
    public static class General extends ManasSubConfig {
        @Comment(value = "The reputation gained by the winner of a challenge.")
        public int reputationWinner = 10;
        @Comment(value = "The reputation lost by the loser of a challenge.")
        public int reputationLoser = 5;
        @Comment(value = "The notoriety/valor gained by a title holder who wins a challenge against a player without a title.")
        public int notorietyValorGainChallenge = 5;
        @Comment(value = "The notoriety/valor gained by a title holder who wins a challenge against another title holder.")
        public int notorietyValorGainChallengeTitleHolder = 10;
        @Comment(value = "The notoriety/valor lost by a title holder who loses a challenge against a player without a title.")
        public int notorietyValorLossChallenge = 5;
        @Comment(value = "The notoriety/valor lost by a title holder who loses a challenge against another title holder.")
        public int notorietyValorLossChallengeTitleHolder = 10;
    }
}
