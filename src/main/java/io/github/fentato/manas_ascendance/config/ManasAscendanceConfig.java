/*
 * Declares the mod's settings as three sub-config groups. They cover limits and score changes for
 * titles, faction perk values, and command templates run when titles change or when events end.
 * The field values are defaults, and getFileName supplies the name under which the config
 * framework keeps them.
 */
package io.github.fentato.manas_ascendance.config;

import io.github.manasmods.manascore.config.api.Comment;
import io.github.manasmods.manascore.config.api.ManasConfig;
import io.github.manasmods.manascore.config.api.ManasSubConfig;

public class ManasAscendanceConfig extends ManasConfig {

    public General General;
    public Faction Faction;
    public Command Command;

    /**
     * Each group is created in the constructor, so none of the three fields starts out null.
     */
    public ManasAscendanceConfig(){
        this.General = new General();
        this.Faction = new Faction();
        this.Command = new Command();
    }

    @Override
    public String getFileName() {
        // The name has a folder part and a file part, and no extension.
        return "manas_ascendance/general_config";
    }

    public static class General extends ManasSubConfig {
        @Comment(value = "The max amount of possible Demon Lords")
        public int maxDemonLord = 10;
        @Comment(value = "The max amount of possible Heroes")
        public int maxHero = 10;
        @Comment(value = "The amount of influence gained when a title holder kills a rival.")
        public int influenceGain = 1;
        /**
         * Gain and loss are separate settings, so a killer can gain a different amount than the
         * victim loses. Both default to 5.
         */
        @Comment(value = "The amount of notoriety/valor gained when a title holder kills a rival outside of a challenge.")
        public int notorietyValorGain = 5;
        @Comment(value = "The amount of notoriety/valor lost when a title holder is killed by a rival outside of a challenge.")
        public int notorietyValorLoss = 5;
    }

    public static class Faction extends ManasSubConfig {
        /**
         * Perk values are whole-number percentages, so the default 10 means ten percent, not a
         * fraction like 0.1.
         */
        @Comment(value = "The percentage of soul gain increase given by the Soul Siphon perk.")
        public double soulSiphonGainIncrease = 10;
        @Comment(value = "The percentage of reduction for trades of villagers given by the Better Trades perk.")
        public double betterTradeVillagerReduction = 10;
        @Comment(value = "The percentage of reduction for trades of dwarves given by the Better Trades perk.")
        public double betterTradeDwarfReduction = 10;
        @Comment(value = "Should reputation be reset when changing faction.")
        public boolean reputationReset = true;
        @Comment(value = "Should the number of challenges won be reset when changing faction.")
        public boolean challengesWonReset = true;
    }

    public static class Command extends ManasSubConfig {
        /**
         * Each grant and revoke default holds one %s slot and ends with the word add or remove.
         * The two end-of-event commands default to empty strings.
         */
        @Comment(value = "The command to execute when a player becomes a Demon Lord.")
        public String commandDemonLordGrant = "lp user %s parent add";
        @Comment(value = "The command to execute when a player becomes a Hero.")
        public String commandHeroGrant = "lp user %s parent add";
        @Comment(value = "The command to execute when a player stops being a Demon Lord.")
        public String commandDemonLordRevoke = "lp user %s parent remove";
        @Comment(value = "The command to execute when a player stops being a Hero.")
        public String commandHeroRevoke = "lp user %s parent remove";
        @Comment(value = "The command to execute when a Walpurgis ends.")
        public String commandWalpurgisEnd = "";
        @Comment(value = "The command to execute when a Hero Council ends.")
        public String commandCouncilEnd = "";
    }
}
