/*
 * Runs scripted server sessions through Launch.server and checks the printed lines. The sessions
 * cover the faction, title, influence, arena and delay commands, permissions, argument parsing,
 * tab suggestions and persistence across a restart. Unlike the client tests, order is not checked:
 * has needs each line somewhere in the output, and matches needs some line to fully match a regex,
 * used where the text holds a clock time. Console commands run with full rights, while "host as"
 * runs a command as a player, who needs "host op" for edit and worldData.
 */
package io.github.fentato.manas_ascendance;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod's commands from the console and from players, and what they store. */
class CommandsTest {
    /**
     * A yyyy-MM-dd HH:mm stamp; times follow the run's clock, so the tests match the shape instead
     * of a value.
     */
    private static final String DATE = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d";

    @TempDir
    Path dir;

    /**
     * Exact whole-line lookup; a multi-line entry must be given with its embedded newlines.
     */
    private static void has(List<String> out, String... lines) {
        for (String line : lines) {
            assertTrue(out.contains(line), () -> "missing <" + line + "> in " + out);
        }
    }

    /**
     * String.matches needs the whole line to match, so patterns over several lines use (?s) or
     * explicit newlines.
     */
    private static void matches(List<String> out, String regex) {
        assertTrue(out.stream().anyMatch(l -> l.matches(regex)), () -> "no line matches <" + regex + "> in " + out);
    }

    @Test
    void c1GetFactionAndReputationFromConsoleAndPlayer() {
        // A new player with no faction set reads as Holy.
        List<String> out = Launch.server(dir, "host join Alice", "host join Bob",
            "tensura edit faction Bob reputation set 7",
            "tensura get faction @a",
            "host as Bob tensura get faction Bob reputation");
        has(out, "[console] Alice is in the Holy faction", "[console] Bob is in the Holy faction", "[Bob] Bob has 7 reputation");
    }

    @Test
    void c2OperatorEditsFactionAndReputation() {
        // Alice needs op for edit; Bob starts at 0 reputation, so adding 5 gives 5.
        List<String> out = Launch.server(dir, "host join Alice", "host join Bob", "host op Alice",
            "host as Alice tensura edit faction Bob majin",
            "host as Alice tensura edit faction Bob reputation add 5",
            "tensura get faction Bob",
            "tensura get faction Bob reputation");
        has(out, "[Alice] Faction of Bob set to Majin", "[Alice] Bob gained 5 reputation",
            "[console] Bob is in the Majin faction", "[console] Bob has 5 reputation");
    }

    @Test
    void reputationAddFloorsAtZero() {
        // 3 + (-8) = -5, stored as 0; the message still echoes the requested -8.
        List<String> out = Launch.server(dir, "host join Bob",
            "tensura edit faction Bob reputation set 3",
            "tensura edit faction Bob reputation add -8",
            "tensura get faction Bob reputation");
        has(out, "[console] Bob gained -8 reputation", "[console] Bob has 0 reputation");
    }

    /** Protection time, notoriety and valor; a non-holder first in the selection is reported and the holders after it are still set. */
    @Test
    void c3ProtectionTimeAndNotorietyValor() {
        // Alice has no title, Bob holds demon lord seat 1 and Carol hero seat 1, and @a selects
        // all three. The demon lord's stat is named notoriety and the hero's valor. Adding still
        // reports a valor gain for untitled Alice, while setting says she holds no title.
        List<String> out = Launch.server(dir, "host join Alice", "host join Bob", "host join Carol",
            "tensura worldData title add Bob demon_lord 1",
            "tensura worldData title add Carol hero 1",
            "tensura get title protectionTime get Alice",
            "tensura edit title protectionTime set Alice 5",
            "host as Alice tensura get title protectionTime get Alice",
            "tensura edit title protectionTime get Bob",
            "tensura edit title @a notoriety/valor add 3",
            "tensura edit title @a notoriety/valor set 9",
            "tensura worldData title get Carol");
        has(out, "[console] Alice has no title protection", "[console] Alice is protected for 5 hours",
            "[console] Alice gained 3 valor", "[console] Bob gained 3 notoriety", "[console] Carol gained 3 valor",
            "[console] Alice holds no title", "[console] Notoriety of Bob set to 9", "[console] Valor of Carol set to 9");
        // Five hours set moments earlier reads as 4h 59m or 4h 58m left, depending on how much
        // time has passed.
        matches(out, "\\[Alice] Alice is protected until " + DATE + " \\(4h 5[89]m left\\)");
        // Bob's protection was never set, yet it reads just under 24 h after his title was added.
        matches(out, "\\[console] Bob is protected until " + DATE + " \\(23h 5[89]m left\\)");
        matches(out, "(?s)\\[console] Title info of Carol\n.*\nValor: 9\n.*");
    }

    /** Title add, remove, get, top and autoAssign; the leaderboard reads reputation from the faction storage. */
    @Test
    void c4WorldDataTitleAddRemoveGetTopAutoAssign() {
        // Alice has 500 max magicule. Bob has 40 reputation and, after leaving, a majin alignment
        // written to his player file. Adding hero seat 1 for Bob fails while Alice holds it, and
        // the second remove finds nothing to remove.
        List<String> out = Launch.server(dir, "host join Alice", "host join Bob",
            "host attribute Alice tensura:max_magicule 500",
            "tensura edit faction Bob reputation set 40",
            "host leave Bob",
            "host existence Bob alignment majin",
            "tensura worldData title add Alice hero 1",
            "tensura worldData title add Bob hero 1",
            "tensura worldData title get Alice",
            "tensura worldData title remove Alice hero",
            "tensura worldData title remove Alice hero",
            "host save",
            "tensura worldData title top",
            "tensura worldData title autoAssign");
        // With no kills, these scores equal magicule + aura + reputation: 500 + 100 + 0 = 600 for
        // Alice and 100 + 100 + 40 = 240 for Bob. AutoAssign makes majin Bob a demon lord and
        // Alice a hero.
        has(out, "[host] Bob alignment = majin (player file)",
            "[console] Unknown or incomplete command at position 2: lp<--[HERE]",
            "[console] Alice is now Hero (seat 1)", "[console] Seat 1 of Hero is already occupied",
            "[console] Alice lost the title Hero", "[console] Alice does not hold the title Hero",
            "[console] Leaderboard:\n#1 Alice - score 600.0 (magicule 500, aura 100, kills 0, reputation 0)\n"
                + "#2 Bob - score 240.0 (magicule 100, aura 100, kills 0, reputation 40)\n",
            "[console] Titles were assigned from the leaderboard.\nBob - Demon Lord (Seat 1)\nAlice - Hero (Seat 1)");
        // The assignment and protection dates come from the run's clock.
        matches(out, "\\[console] Title info of Alice\nTitles: Hero \\(Seat 1\\)\nWins: 0\nLosses: 0\nDefenses: 0\n"
            + "Notoriety: 0\nValor: 0\nAssigned: " + DATE + "\nProtected until: " + DATE);
    }

    @Test
    void c5InfluenceMovesBothSides() {
        // Both influences start at 50 and move against each other: adding 30 to demon gives 80 and
        // hero 20, and removing 10 gives 70 and 30.
        List<String> out = Launch.server(dir,
            "tensura worldData influence add demon_influence 30",
            "tensura worldData influence get demon_influence",
            "tensura worldData influence get hero_influence",
            "tensura worldData influence remove demon_influence 10",
            "tensura worldData influence get hero_influence");
        has(out, "[console] Added 30.0 to demon_influence", "[console] demon_influence: 80.0", "[console] hero_influence: 20.0",
            "[console] Removed 10.0 from demon_influence", "[console] hero_influence: 30.0");
    }

    @Test
    void influenceStaysWithinBounds() {
        // Hero 50 + 70 caps at 100 with demon at 0; removing 250 floors hero at 0 and puts demon
        // at 100.
        List<String> out = Launch.server(dir,
            "tensura worldData influence add hero_influence 70",
            "tensura worldData influence get hero_influence",
            "tensura worldData influence get demon_influence",
            "tensura worldData influence remove hero_influence 250",
            "tensura worldData influence get hero_influence",
            "tensura worldData influence get demon_influence");
        has(out, "[console] hero_influence: 100.0", "[console] demon_influence: 0.0",
            "[console] hero_influence: 0.0", "[console] demon_influence: 100.0");
    }

    @Test
    void c6AutoAssignDelay() {
        // With no date set, a 2-day delay reads as 1d 23h left moments later; the set message
        // prints an ISO date-time.
        List<String> out = Launch.server(dir,
            "tensura worldData delay get",
            "tensura worldData delay autoAssign 2",
            "tensura worldData delay get");
        has(out, "[console] No auto-assign date is set.");
        matches(out, "\\[console] Titles will be auto-assigned on \\d{4}-\\d\\d-\\d\\dT[\\d:.]+");
        matches(out, "\\[console] Titles are auto-assigned on " + DATE + ":\\d\\d \\(1d 23h left\\)");
    }

    @Test
    void c7ArenaSetByPlayerAtTheirPosition() {
        // 10.25 is shown to one decimal as 10.3, and the dimension comes from the player's
        // position.
        List<String> out = Launch.server(dir, "host join Alice", "host op Alice",
            "host tp Alice 10.25 70 -3 the_nether",
            "host as Alice tensura worldData arena set",
            "tensura worldData arena get");
        has(out, "[Alice] The arena was set to your position.", "[console] Arena: the_nether at X: 10.3, Y: 70.0, Z: -3.0");
    }

    @Test
    void c8TabOffersFactionsTitlesInfluences() {
        // After a player name, edit faction offers the three factions and the reputation branch;
        // title add offers only hero for the prefix h.
        List<String> out = Launch.server(dir, "host join Bob",
            "host suggest tensura edit faction Bob ",
            "host suggest tensura worldData title add Bob h",
            "host suggest tensura worldData influence get ");
        has(out, "[suggest] chaos, holy, majin, reputation", "[suggest] hero", "[suggest] demon_influence, hero_influence");
    }

    @Test
    void unknownArgumentIsRefused() {
        // Positions count the characters before the bad word: "tensura edit faction Bob " is 25
        // long and "tensura worldData influence add " is 32. The faction stays Holy.
        List<String> out = Launch.server(dir, "host join Bob",
            "tensura edit faction Bob purple",
            "tensura worldData influence add fire 3",
            "tensura get faction Bob");
        has(out, "[console] Invalid value: purple at position 25: ...ction Bob <--[HERE]",
            "[console] Invalid value: fire at position 32: ...uence add <--[HERE]",
            "[console] Bob is in the Holy faction");
    }

    @Test
    void playerWithoutPermissionIsRefused() {
        // Without op, Bob's errors point just past edit (12 characters) and worldData (17), and
        // neither the faction nor the influence changes.
        List<String> out = Launch.server(dir, "host join Bob",
            "host as Bob tensura edit faction Bob majin",
            "host as Bob tensura worldData influence add demon_influence 5",
            "tensura get faction Bob",
            "tensura worldData influence get demon_influence");
        has(out, "[Bob] Unknown or incorrect argument at position 12: ...nsura edit<--[HERE]",
            "[Bob] Unknown or incorrect argument at position 17: ... worldData<--[HERE]",
            "[console] Bob is in the Holy faction", "[console] demon_influence: 50.0");
    }

    /** Storages (with the stats of a player without a seat) and player files survive a stop and a restart; the config is written with defaults and read back. */
    @Test
    void c9PersistenceAndConfig() throws IOException {
        // The first run ends with host stop; its config files and storages are what the second run
        // reads.
        Launch.server(dir, "host join Alice", "host join Bob", "host join Carol", "host op Alice",
            "host attribute Alice tensura:max_magicule 300",
            "host attribute Bob tensura:max_magicule 200",
            "tensura edit faction Carol majin",
            "tensura edit title Bob notoriety/valor add 7",
            "tensura worldData title add Carol demon_lord 2",
            "tensura worldData influence add demon_influence 30",
            "host tp Alice 1 2 3",
            "host as Alice tensura worldData arena set",
            "tensura worldData delay autoAssign 2",
            "host stop");
        Path general = dir.resolve("config/manas_ascendance/general_config.json");
        String json = Files.readString(general);
        // The general config stores each comment as a //name key beside its value; the file is
        // rewritten with maxHero 1 before the restart.
        assertTrue(json.contains("\"//maxHero\": \"The max amount of possible Heroes\",\n    \"maxHero\": 10,"), json);
        assertTrue(Files.readString(dir.resolve("config/manas_ascendance/challenge_config.json")).contains("\"reputationWinner\": 10"));
        Files.writeString(general, json.replace("\"maxHero\": 10", "\"maxHero\": 1"));

        // Alice does not join in this run, yet autoAssign still lists her, and with maxHero 1 she
        // holds the single hero seat.
        List<String> out = Launch.server(dir, "host join Carol", "host join Bob",
            "tensura worldData title get Carol",
            "tensura worldData title get Bob",
            "tensura get faction Carol",
            "tensura worldData influence get demon_influence",
            "tensura worldData arena get",
            "tensura worldData delay get",
            "tensura worldData title autoAssign");
        matches(out, "\\[console] Title info of Carol\nTitles: Demon Lord \\(Seat 2\\)\n(?s).*");
        // A player without a seat keeps their stats too.
        matches(out, "\\[console] Title info of Bob\nTitles: No title\n(?s).*\nValor: 7\n.*");
        has(out, "[console] Carol is in the Majin faction", "[console] demon_influence: 80.0",
            "[console] Arena: overworld at X: 1.0, Y: 2.0, Z: 3.0",
            "[console] Titles were assigned from the leaderboard.\nAlice - Hero (Seat 1)");
        // The 2-day delay set in the first run still reads 1d 23h left.
        matches(out, "\\[console] Titles are auto-assigned on " + DATE + ":\\d\\d \\(1d 23h left\\)");
    }
}
