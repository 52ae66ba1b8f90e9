/*
 * Checks through the launcher's printed output how the mod's mixins change trade prices, soul
 * gains, faction and seats on reincarnation, scroll protection and the reverser. Each test runs
 * one server session on a fresh folder and only requires the listed lines to appear somewhere in
 * the output, in any order.
 */
package io.github.fentato.manas_ascendance;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod's mixins, applied by the launcher, change the stand-in targets' results. */
class MixinsTest {
    @TempDir
    Path dir;

    /**
     * Each expected line is looked up on its own, so order and extra output do not matter; the
     * first missing line fails the test and is named in the message.
     */
    private static void assertPrinted(List<String> out, String... lines) {
        for (String line : lines) {
            assertTrue(out.contains(line), () -> "missing " + line + " in " + out);
        }
    }

    @Test
    void villagerTradesCostLessForTheHolyFaction() {
        // Alice is Holy by default and pays less: 20 becomes 18 on the first offer and 5 becomes 4
        // on the second. Bob, made majin, pays full price on both.
        List<String> out = Launch.server(dir, "host join Alice", "host join Bob", "tensura edit faction Bob majin",
                "host trade Alice villager", "host trade Bob villager");
        assertPrinted(out,
                "[host] villager offer 1 for Alice: 20 -> 18",
                "[host] villager offer 2 for Alice: 5 -> 4",
                "[host] villager offer 1 for Bob: 20 -> 20",
                "[host] villager offer 2 for Bob: 5 -> 5");
    }

    @Test
    void dwarfTradesCostLessExceptFromAMerchantDwarf() {
        // A plain dwarf lowers 20 to 18 for the holy Alice, while the merchant dwarf keeps 20.
        List<String> out = Launch.server(dir, "host join Alice", "host trade Alice dwarf", "host trade Alice merchant");
        assertPrinted(out,
                "[host] dwarf offer 1 for Alice: 20 -> 18",
                "[host] merchant offer 1 for Alice: 20 -> 20");
    }

    @Test
    void majinKillersAndMajinOwnersOfSubordinatesGainMoreSouls() {
        // Carol is killed by each player and then by each player's pet. Holy Alice gains 200 souls
        // per kill and majin Bob 220, a tenth more; on pet kills the owner gains half, 100 for
        // Alice and 110 for Bob, while Bob_pet itself gains 200.
        List<String> out = Launch.server(dir, "host join Alice", "host join Bob", "host join Carol",
                "tensura edit faction Bob majin",
                "host damage Carol 100 by Alice", "host damage Carol 100 by Bob",
                "host pet Alice", "host pet Bob",
                "host damage Carol 100 by Alice_pet", "host damage Carol 100 by Bob_pet");
        assertPrinted(out,
                "[tensura] Alice gained 200.0 souls (200.0 total)",
                "[tensura] Bob gained 220.0 souls (220.0 total)",
                "[tensura] Alice gained 100.0 souls (300.0 total)",
                "[tensura] Bob gained 110.0 souls (330.0 total)",
                "[tensura] Bob_pet gained 200.0 souls (200.0 total)");
    }

    @Test
    void reincarnationRaceSetsTheFactionAndFreesTheOpposingSeat() {
        // Alice, a hero, reincarnates as orc_lord and Bob, a majin demon lord, as saint. Carol can
        // then take seat 1 of both titles, which only works if both seats were freed.
        List<String> out = Launch.server(dir, "host join Alice", "host join Bob", "host join Carol",
                "tensura worldData title add Alice hero 1", "host race Alice tensura:orc_lord",
                "tensura edit faction Bob majin", "tensura worldData title add Bob demon_lord 1", "host race Bob saint",
                "tensura get faction Alice", "tensura get faction Bob",
                "tensura worldData title add Carol hero 1", "tensura worldData title add Carol demon_lord 1");
        assertPrinted(out,
                "[console] Alice is in the Majin faction",
                "[console] Bob is in the Holy faction",
                "[console] Carol is now Hero (seat 1)",
                "[console] Carol is now Demon Lord (seat 1)");
    }

    @Test
    void onlyAFullResetScrollGrantsADayOfProtection() {
        // The partial scroll grants nothing; the full one protects for a day, shown as 23h 59m
        // left. The date is matched only by pattern because it depends on the clock.
        List<String> out = Launch.server(dir, "host join Alice",
                "host scroll Alice partial", "tensura edit title protectionTime get Alice",
                "host scroll Alice full", "tensura get title protectionTime get Alice");
        assertPrinted(out, "[console] Alice has no title protection");
        assertTrue(out.stream().anyMatch(l -> l.matches(
                "\\[console] Alice is protected until \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d \\(23h 59m left\\)")), out::toString);
    }

    @Test
    void reverserTurnsChaosAndResetsToTheOriginalAlignmentsFaction() {
        // Alice turns Chaos through the reverser, then the reset brings her back to Holy and frees
        // her demon lord seat for Carol. Bob, given majin as original alignment, resets to Majin
        // and loses his hero seat, which Carol then takes.
        List<String> out = Launch.server(dir, "host join Alice", "host join Bob", "host join Carol",
                "tensura edit faction Alice majin", "tensura worldData title add Alice demon_lord 1",
                "host reverser Alice chaos", "tensura get faction Alice",
                // Alice's original alignment is DEFAULT: the reset makes her holy and no demon lord.
                "host reverser Alice reset", "tensura get faction Alice",
                "tensura worldData title add Carol demon_lord 1",
                "host existence Bob originalAlignment majin", "tensura worldData title add Bob hero 1",
                "host reverser Bob reset", "tensura get faction Bob", "tensura worldData title add Carol hero 1");
        assertPrinted(out,
                "[console] Alice is in the Chaos faction",
                "[console] Alice is in the Holy faction",
                "[console] Carol is now Demon Lord (seat 1)",
                "[console] Bob is in the Majin faction",
                "[console] Carol is now Hero (seat 1)");
    }
}
