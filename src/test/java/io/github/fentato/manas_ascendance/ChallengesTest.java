/*
 * Runs scripted client sessions through Launch.client and checks what they print: chat and console
 * lines, packet traces, and the screen reports made by "host screen". Each script is joined from
 * string arrays by lines, and challengesAs switches the controlled player and opens the challenge
 * screen by key and click. assertPrinted checks chat lines that must appear in order. screens
 * splits the output into one list per screen report, and tests pick those lists by index in the
 * order their scripts ask for them. Clicks and expected texts are GUI coordinates, so moving a
 * widget breaks these tests.
 */
package io.github.fentato.manas_ascendance;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * In client mode: the challenge and meeting screens driven by clicks, the arena block's countdowns
 * and the end of a challenge.
 */
class ChallengesTest {
    /**
     * Fresh for each test; the arena test launches twice on the same directory, so the second run
     * starts from what the first one left there.
     */
    @TempDir
    Path dir;

    // Points on the 480x270 GUI, as `host screen` reports them.
    private static final String MENU_KEY = "host key 77";
    /**
     * These three are main-menu buttons, so each must follow MENU_KEY in a script; 77 is the main
     * menu key mapping's default.
     */
    private static final String OPEN_CHALLENGES = "host click 239 181";
    private static final String OPEN_MEETINGS = "host click 239 135";
    private static final String OPEN_DEMON_LORDS = "host click 285 135";
    /** Challenge button of the first right-list row (rows drawn from topY + 11). */
    private static final String CHALLENGE_ROW_1 = "host click 415 78";
    /**
     * Accept sits in the left list of incoming challenges, whose first row draws its name at y 73.
     */
    private static final String ACCEPT_ROW_1 = "host click 115 77";
    /**
     * Start and Forfeit act on the first row of the middle list of accepted challenges, whose name
     * is drawn at 163,77.
     */
    private static final String START_ROW_1 = "host click 270 78";
    private static final String FORFEIT_ROW_1 = "host click 300 78";

    /**
     * Concatenates script fragments in order, so a test can mix fixed commands with helper output
     * such as challengesAs.
     */
    private static String[] lines(String[]... parts) {
        return Stream.of(parts).flatMap(Stream::of).toArray(String[]::new);
    }

    /** The client, playing as {@code name}, opens the challenge screen. */
    private static String[] challengesAs(String name) {
        // The control switch comes first so that the key press and the click are made as that
        // player.
        return new String[]{"host control " + name, MENU_KEY, OPEN_CHALLENGES};
    }

    /** Fails unless every expected line was printed, in this order (other lines may come between). */
    private static void assertPrinted(List<String> out, String... expected) {
        // Greedy subsequence check: each output line can only match the next expected line, so a
        // line expected twice must be printed twice; an empty expected list always passes.
        int at = 0;
        for (String line : out) {
            if (at < expected.length && line.equals(expected[at])) at++;
        }
        // Copied into a final local so the message lambda can use it; the message is only built on
        // failure, when found is below expected.length and so a valid index.
        int found = at;
        assertTrue(found == expected.length, () -> "missing \"" + expected[found] + "\" in " + out);
    }

    /** Each `host screen` report, one list of lines each. */
    private static List<List<String>> screens(List<String> out) {
        // Splits on report headers and keeps each header line in its own list; lines before the
        // first header are ignored.
        List<List<String>> screens = new ArrayList<>();
        List<String> current = null;
        for (String line : out) {
            // Any non-screen line closes the current report, so screen lines printed later without
            // a header of their own are dropped instead of joining the last report.
            if (line.startsWith("[screen] screen ")) screens.add(current = new ArrayList<>());
            else if (!line.startsWith("[screen] ")) current = null;
            if (current != null) current.add(line);
        }
        return screens;
    }

    /**
     * Prefix match, for lines whose tail varies or that span several lines, such as title info and
     * packet traces.
     */
    private static boolean printedStarting(List<String> out, String prefix) {
        return out.stream().anyMatch(l -> l.startsWith(prefix));
    }

    // At join a player hears of their pending untitled challenges, a title holder of the active
    // meeting and the challenges against their title, and the client gets a snapshot.
    @Test
    void joinAnnouncesPendingChallengesAndActiveMeeting() {
        // The meeting call button; Bob, Dave and Eve each press it, three calls by distinct demon
        // lords, which starts the Walpurgis that Bob hears of when he rejoins.
        String call = "host click 260 200";
        // Alice challenges Bob's seat from the demon lord screen, with Bob's protection time set
        // to -1. She then challenges untitled Carl from the second right-list row at y 92, one 14
        // px row below CHALLENGE_ROW_1.
        List<String> out = Launch.client(dir, "Alice", lines(
            new String[]{"host join Bob", "host join Carl", "host join Dave", "host join Eve",
                "tensura edit faction Alice majin", "tensura worldData title add Bob demon_lord 1",
                "tensura worldData title add Dave demon_lord 2", "tensura worldData title add Eve demon_lord 3",
                "tensura edit title protectionTime set Bob -1",
                MENU_KEY, OPEN_DEMON_LORDS, "host click 300 172", MENU_KEY, OPEN_CHALLENGES, "host click 415 92"},
            new String[]{"host control Bob", MENU_KEY, OPEN_MEETINGS, call, "host control Dave", MENU_KEY, OPEN_MEETINGS, call,
                "host control Eve", MENU_KEY, OPEN_MEETINGS, call, "host control Alice"},
            new String[]{"host leave Bob", "host join Bob", "host leave Carl", "host join Carl",
                "host packets on", "host leave Alice", "host join Alice"}));
        // Bob, a title holder, gets the meeting notice and the count against his title, while
        // untitled Carl gets the count against himself; each notice comes only after that player's
        // leave line.
        assertPrinted(out, "[Bob] Alice challenged you!", "[Carl] Alice challenged you!", "[host] Bob left",
            "[Bob] A Walpurgis is in session.", "[Bob] Your title has 1 pending challenge(s).", "[host] Carl left",
            "[Carl] You have 1 pending challenge(s).", "[host] Alice left");
        // Packet tracing is switched on just before Alice rejoins, so this trace can only come
        // from that join.
        assertTrue(printedStarting(out, "[packet] manas_ascendance:sync_data to Alice: "), out::toString);
    }

    // Only a challenge's participants get it to act on: the challengee lists it, another player not.
    @Test
    void incomingChallengeListedOnlyForItsChallengee() {
        // The texture of a left-list row; its presence marks an incoming entry on the screen.
        String incoming = "[screen] texture manas_ascendance:textures/gui/challenge/challege_left_entry.png at 41,70 95x15 uv 0,0";
        List<String> out = Launch.client(dir, "Alice", lines(
            new String[]{"host join Bob", "host join Carl", MENU_KEY, OPEN_CHALLENGES, CHALLENGE_ROW_1},
            challengesAs("Bob"), new String[]{"host screen"}, challengesAs("Carl"), new String[]{"host screen"}));
        // Index 0 is Bob's report and index 1 Carl's, in script order.
        List<List<String>> screens = screens(out);
        assertTrue(screens.get(0).containsAll(List.of(incoming, "[screen] text \"Alice\" at 45,73 #FFFFFF")), screens.get(0)::toString);
        // Carl is not part of the challenge and gets no incoming row.
        assertFalse(screens.get(1).contains(incoming), screens.get(1)::toString);
    }

    // Challenge, accept, schedule and forfeit, and the already-pending rule; the right list from
    // topY + 11, the time drop-down at midX + 82, 72 wide.
    @Test
    void challengeScreenChallengesAcceptsSchedulesAndForfeits() {
        // Alice challenges Bob twice, and the second attempt is refused as already pending. Bob
        // accepts, picks two days and night in the drop-down, then reads the row's tooltip at
        // 200,78 and finally forfeits.
        List<String> out = Launch.client(dir, "Alice", lines(
            new String[]{"host join Bob", MENU_KEY, OPEN_CHALLENGES, CHALLENGE_ROW_1, CHALLENGE_ROW_1},
            challengesAs("Bob"),
            new String[]{"host screen", ACCEPT_ROW_1, "host screen",
                "host click 285 78", "host click 200 165", "host click 300 165", "host click 300 200", "host screen",
                "host click 230 180", "host click 200 78", "host screen",
                FORFEIT_ROW_1, "host screen", "tensura get faction Alice reputation"}));
        // Alice ends with 10 reputation: a new player starts at 0 and gains the winner default of
        // ChallengeConfig.
        assertPrinted(out, "[Alice] Challenge sent.", "[Bob] Alice challenged you!",
            "[Alice] A challenge between you two is already pending.",
            "[Bob] Challenge accepted.", "[Alice] Bob accepted your challenge.",
            "[Bob] You forfeited the challenge.", "[Alice] Bob forfeited the challenge.",
            "[Alice] You won the challenge against Bob.", "[Bob] You lost the challenge against Alice.",
            "[console] Alice has 10 reputation");
        // Reports in order: before the accept, after the accept, after choosing the time, after
        // the row click, after the forfeit.
        List<List<String>> screens = screens(out);
        assertTrue(screens.get(0).contains("[screen] text \"Alice\" at 45,73 #FFFFFF"), screens.get(0)::toString);
        // Accepting moves Alice from the incoming list at 45,73 to the middle list at 163,77.
        assertFalse(screens.get(1).contains("[screen] text \"Alice\" at 45,73 #FFFFFF"), screens.get(1)::toString);
        assertTrue(screens.get(1).contains("[screen] text \"Alice\" at 163,77 #FFFFFF"), screens.get(1)::toString);
        assertTrue(screens.get(2).containsAll(List.of("[screen] text \"2 Days\" at 186,158 #FFFFFF",
            "[screen] text \"Night\" at 250,158 #FFFFFF")), screens.get(2)::toString);
        // The 2 Days and Night choice reads as 2.5 days in the untitled challenge's tooltip.
        assertTrue(screens.get(3).contains("[screen] tooltip \"Regular challenge vs Alice: 2.5 days\" at 200,78"),
            screens.get(3)::toString);
        // After the forfeit the challenge is gone from the middle list.
        assertFalse(screens.get(4).contains("[screen] text \"Alice\" at 163,77 #FFFFFF"), screens.get(4)::toString);
    }

    // Rows hit-tested 14 px apart like they are drawn, the deny box 15 px wide, eight
    // rows in the right list.
    @Test
    void clicksOnLowerRowsActOnTheRowDrawnThere() {
        // Alice, Carol, Dave and Eve each challenge Bob, filling four left-list rows in that
        // order. Bob then clicks at x 141, which must not deny Alice, accepts Eve by her fourth
        // row at y 113, and presses row 1's Accept three times. Finally he forfeits on the fourth
        // middle row and challenges from the eighth right-list row.
        List<String> out = Launch.client(dir, "Bob", lines(
            new String[]{"host join Alice", "host join Carol", "host join Dave", "host join Eve",
                "host join Finn", "host join Gus", "host join Hal", "host join Ivy"},
            challengesAs("Alice"), new String[]{CHALLENGE_ROW_1}, challengesAs("Carol"), new String[]{CHALLENGE_ROW_1},
            challengesAs("Dave"), new String[]{CHALLENGE_ROW_1}, challengesAs("Eve"), new String[]{CHALLENGE_ROW_1},
            challengesAs("Bob"),
            new String[]{"host screen", "host click 141 77", "host click 115 113", "host screen",
                ACCEPT_ROW_1, ACCEPT_ROW_1, ACCEPT_ROW_1, "host screen", "host click 300 116", "host click 415 183"}));
        // The click at 141,77 must not count as a deny.
        assertFalse(printedStarting(out, "[Alice] Bob denied"), out::toString);
        // The forfeit at y 116 hits Eve, whose middle-list name is on the fourth row. Ivy, the
        // eighth player other than Bob, is reached at y 183 in the right list.
        assertPrinted(out, "[Eve] Bob accepted your challenge.", "[Alice] Bob accepted your challenge.",
            "[Eve] Bob forfeited the challenge.", "[Eve] You won the challenge against Bob.", "[Ivy] Bob challenged you!");
        // Dave, in another row, is untouched by that forfeit.
        assertFalse(printedStarting(out, "[Dave] Bob forfeited"), out::toString);
        List<List<String>> screens = screens(out);
        // Left-list names step 14 px: y 73, 87, 101 and 115 for rows 1 to 4.
        assertTrue(screens.get(0).containsAll(List.of("[screen] text \"Alice\" at 45,73 #FFFFFF", "[screen] text \"Carol\" at 45,87 #FFFFFF",
            "[screen] text \"Dave\" at 45,101 #FFFFFF", "[screen] text \"Eve\" at 45,115 #FFFFFF")), screens.get(0)::toString);
        // Taking Eve out of row 4 leaves Alice and Dave drawn at their rows and puts Eve first in
        // the middle list.
        assertTrue(screens.get(1).containsAll(List.of("[screen] text \"Alice\" at 45,73 #FFFFFF", "[screen] text \"Dave\" at 45,101 #FFFFFF",
            "[screen] text \"Eve\" at 163,77 #FFFFFF")), screens.get(1)::toString);
        // Middle-list rows also step 14 px from y 77, so the fourth is at 77 + 3 × 14 = 119.
        assertTrue(screens.get(2).contains("[screen] text \"Eve\" at 163,119 #FFFFFF"), screens.get(2)::toString);
    }

    // The arena's countdown: a titled challenge from the demon lord screen, the arena, both sides
    // started from the challenge screen (the challenger Alice on the arena's west side), 201 ticks
    // (one to arm, 200 to count), Alice's kill of Bob hands her his seat. After a restart the
    // finished challenge stays gone.
    @Test
    void arenaCountdownStartsChallengeAndKillEndsItForGood() {
        // Bob holds seat 1 with no protection, and Alice, majin with the demon lord seed,
        // challenges his seat. Bob sets the arena at 100,64,100, one arena block goes there and
        // another far away at 300,64,300. After both press Start, Alice sets the arena at her own
        // position so that arena get reports where she was put.
        List<String> out = Launch.client(dir, "Alice", lines(
            new String[]{"host join Bob", "host join Dave",
                "tensura worldData title add Bob demon_lord 1", "tensura worldData title add Dave demon_lord 2",
                "tensura edit title protectionTime set Bob 0", "tensura edit faction Alice majin",
                "tensura edit faction Bob reputation set 20", "host existence Alice demonLordSeed true",
                MENU_KEY, OPEN_DEMON_LORDS, "host click 300 170"},
            challengesAs("Bob"),
            new String[]{ACCEPT_ROW_1, "host op Bob", "host tp Bob 100 64 100", "host as Bob tensura worldData arena set",
                "host setblock 100 64 100 manas_ascendance:arena_block", "host setblock 300 64 300 manas_ascendance:arena_block",
                START_ROW_1, "host screen"},
            challengesAs("Alice"),
            new String[]{START_ROW_1, "host tick 200", "host tick 1", "host op Alice", "host as Alice tensura worldData arena set",
                "tensura worldData arena get", "host save", "host damage Bob 100 by Alice",
                "tensura worldData title get Alice", "tensura worldData title get Bob",
                "tensura get faction Alice reputation", "tensura get faction Bob reputation"}));
        // The countdown runs from 9 s to 0 s within the 200 ticks, and the start message comes
        // during the extra tick, before its ticked line. Alice stands at x 95.5, west of the block
        // at x 100.
        assertPrinted(out, "[Alice] Challenge sent.", "[Bob] Alice challenged you!", "[Bob] Challenge accepted.",
            "[Alice] Your opponent is already in the arena.", "[Bob] Your opponent is already in the arena.",
            "[Alice] The challenge starts in 9 s", "[Alice] The challenge starts in 0 s", "[host] ticked 200, game time 200",
            "[Alice] The challenge has started!", "[Bob] The challenge has started!", "[host] ticked 1, game time 201",
            "[console] Arena: overworld at X: 95.5, Y: 64.0, Z: 100.5", "[Alice] You won the challenge against Bob.", "[Bob] You lost the challenge against Alice.", "[host] Bob died, killed by Alice",
            "[console] Alice has 10 reputation", "[console] Bob has 15 reputation");
        // The arena far from the named one leaves the challenge alone.
        assertFalse(printedStarting(out, "[Alice] Both players left"), out::toString);
        // After Start the screen still lists the accepted challenge in the middle, not as a new incoming one.
        List<String> started = screens(out).get(0);
        // The accepted challenge stays in the middle list at 163,77 after Start.
        assertTrue(started.contains("[screen] text \"Alice\" at 163,77 #FFFFFF"), started::toString);
        assertFalse(started.contains("[screen] text \"Alice\" at 45,73 #FFFFFF"), started::toString);
        // Alice, holding the demon lord seed, takes Bob's seat 1.
        assertTrue(printedStarting(out, "[console] Title info of Alice\nTitles: Demon Lord (Seat 1)\n"), out::toString);
        // Bob, a holder who lost to an untitled player, drops from 20 to 15 reputation and to -5
        // notoriety, the loser and holder-loss defaults of 5 in ChallengeConfig.
        assertTrue(printedStarting(out, "[console] Title info of Bob\nTitles: No title\nWins: 0\nLosses: 0\nDefenses: 0\nNotoriety: -5\n"),
            out::toString);

        // Relaunch on the same directory: the ended challenge must not reappear, and Alice can
        // challenge Bob anew without the already-pending refusal.
        List<String> again = Launch.client(dir, "Alice", "host join Bob", MENU_KEY, OPEN_CHALLENGES, "host screen", CHALLENGE_ROW_1);
        assertFalse(screens(again).get(0).contains("[screen] text \"Bob\" at 163,77 #FFFFFF"), again::toString);
        assertPrinted(again, "[Alice] Challenge sent.");
    }

    // A holder who wins a challenge against their title has defended it, and the win counts for the title on World Info.
    @Test
    void holderWinningTitledChallengeDefendsTitle() {
        // Alice challenges Bob's seat, Bob accepts and Alice forfeits, so the holder wins; the
        // World Info screen is opened from the main menu at 289,90.
        List<String> out = Launch.client(dir, "Alice", lines(
            new String[]{"host join Bob", "tensura worldData title add Bob demon_lord 1",
                "tensura edit title protectionTime set Bob 0", "tensura edit faction Alice majin",
                MENU_KEY, OPEN_DEMON_LORDS, "host click 300 170"},
            challengesAs("Bob"), new String[]{ACCEPT_ROW_1}, challengesAs("Alice"),
            new String[]{FORFEIT_ROW_1, "host close", "tensura worldData title get Bob", MENU_KEY, "host click 289 90", "host screen"}));
        assertPrinted(out, "[Bob] You won the challenge against Alice.");
        // Wins and Defenses both count the one win.
        assertTrue(printedStarting(out, "[console] Title info of Bob\nTitles: Demon Lord (Seat 1)\nWins: 1\nLosses: 0\nDefenses: 1\n"),
            out::toString);
        // The World Info line counts the win under DL, drawn in #FFD766.
        assertTrue(out.contains("[screen] text \"Won DL 1/Hero 0\" at 213,97 #FFD766"), out::toString);
    }

    // A player who stays out of the arena for 5 s is disqualified and loses; a winner who
    // does not qualify for the seat leaves it empty and the later seats shift down.
    @Test
    void playerStayingOutOfArenaIsDisqualified() {
        // Same setup as the arena test, except that Alice has no demon lord seed and there is only
        // one arena block.
        List<String> out = Launch.client(dir, "Alice", lines(
            new String[]{"host join Bob", "host join Dave",
                "tensura worldData title add Bob demon_lord 1", "tensura worldData title add Dave demon_lord 2",
                "tensura edit title protectionTime set Bob 0", "tensura edit faction Alice majin",
                MENU_KEY, OPEN_DEMON_LORDS, "host click 300 170"},
            challengesAs("Bob"),
            new String[]{ACCEPT_ROW_1, "host op Bob", "host tp Bob 100 64 100", "host as Bob tensura worldData arena set",
                "host setblock 100 64 100 manas_ascendance:arena_block", START_ROW_1},
            challengesAs("Alice"),
            new String[]{START_ROW_1, "host tick 201", "host tp Bob 140 64 100", "host tick 100", "host tick 1",
                "tensura worldData title get Dave"}));
        // After the start at tick 201 Bob is moved 40 blocks east. 100 ticks of warnings count
        // down to 0 s, and the next tick disqualifies him.
        assertPrinted(out, "[Alice] The challenge has started!", "[host] ticked 201, game time 201",
            "[Alice] Your opponent left the arena.", "[Bob] Return to the arena or be disqualified in 5 s",
            "[Bob] Return to the arena: 0 s", "[host] ticked 100, game time 301",
            "[Alice] You won the challenge against Bob.", "[Bob] You lost the challenge against Alice.",
            "[Bob] You were disqualified.", "[Alice] Your opponent was disqualified.", "[host] ticked 1, game time 302");
        // Alice wins but has no seed, so she takes no seat and Dave moves from seat 2 to seat 1.
        assertTrue(printedStarting(out, "[console] Title info of Dave\nTitles: Demon Lord (Seat 1)\n"), out::toString);
    }

    // A forfeit while the opponent is offline: the forfeiter rejoining first loses.
    @Test
    void forfeiterRejoiningFirstLosesTheForfeit() {
        // Bob accepts and leaves; Alice forfeits while he is offline, then leaves and rejoins
        // before him.
        List<String> out = Launch.client(dir, "Alice", lines(
            new String[]{"host join Bob", MENU_KEY, OPEN_CHALLENGES, CHALLENGE_ROW_1},
            challengesAs("Bob"), new String[]{ACCEPT_ROW_1, "host leave Bob"},
            challengesAs("Alice"),
            new String[]{FORFEIT_ROW_1, "host leave Alice", "host join Alice", "host join Bob",
                "tensura get faction Bob reputation"}));
        // Alice hears of her loss when she rejoins, after her leave line. Bob collects the
        // winner's 10 reputation although he joins after her.
        assertPrinted(out, "[Alice] You forfeited the challenge.", "[host] Alice left",
            "[Alice] You lost the challenge against Bob.", "[console] Bob has 10 reputation");
        assertFalse(printedStarting(out, "[Alice] You won"), out::toString);
    }

    // Denying an offline challenger's challenge removes it.
    @Test
    void denyingOfflineChallengerLetsThemChallengeAgain() {
        // Bob challenges Alice and leaves. Alice denies his offline row with the deny box at x
        // 127, then Bob rejoins and challenges again.
        List<String> out = Launch.client(dir, "Alice", lines(
            new String[]{"host join Bob"}, challengesAs("Bob"), new String[]{CHALLENGE_ROW_1},
            new String[]{"host control Alice", "host leave Bob", MENU_KEY, OPEN_CHALLENGES, "host screen",
                "host click 127 77", "host screen", "host join Bob"},
            challengesAs("Bob"), new String[]{CHALLENGE_ROW_1}));
        List<List<String>> screens = screens(out);
        // While Bob is offline his row shows the start of his UUID, as printed later in his join
        // line, instead of his name.
        assertTrue(screens.get(0).contains("[screen] text \"faa5dca3-c\" at 45,73 #FFFFFF"), screens.get(0)::toString);
        assertFalse(screens.get(1).contains("[screen] text \"faa5dca3-c\" at 45,73 #FFFFFF"), screens.get(1)::toString);
        // A second Challenge sent, rather than the pending refusal, shows that the deny removed
        // the challenge.
        assertPrinted(out, "[Bob] Challenge sent.", "[Alice] Bob challenged you!", "[host] Bob joined (faa5dca3-c3d4-354b-ae1b-dde9e5a14b3b)",
            "[Bob] Challenge sent.", "[Alice] Bob challenged you!");
    }

    // Three distinct calls start the meeting, then a proposal and a vote; the Walpurgis screen
    // lists only demon lord meetings; a search scrolls within the meetings it shows.
    @Test
    void meetingScreenCallsCreatesAndVotes() {
        // Meeting call button; three distinct hero calls fill the 0/3 counter.
        String call = "host click 260 200";
        // Alice, Bob and Carol hold hero seats and Dave a demon lord seat. Alice calls, Bob calls
        // twice, and Carol looks at the screen and then calls. Carol adds the proposal Hero plan
        // with the text Lower taxes and votes for it at 349,140. Dave then opens his meeting
        // screen, and Carol adds nine more proposals and searches for road.
        List<String> out = Launch.client(dir, "Alice", lines(
            new String[]{"host join Bob", "host join Carol", "host join Dave",
                "tensura worldData title add Alice hero 1", "tensura worldData title add Bob hero 2",
                "tensura worldData title add Carol hero 3", "tensura worldData title add Dave demon_lord 1",
                MENU_KEY, OPEN_MEETINGS, "host screen", call,
                "host control Bob", MENU_KEY, OPEN_MEETINGS, call, call,
                "host control Carol", MENU_KEY, OPEN_MEETINGS, "host screen", call, "host close", MENU_KEY, OPEN_MEETINGS,
                "host screen",
                "host click 289 64", "host click 340 67", "host type Hero plan", "host click 340 90", "host type Lower taxes",
                "host click 340 140", "host close", MENU_KEY, OPEN_MEETINGS, "host click 230 78", "host screen",
                "host click 349 140", "host close", MENU_KEY, OPEN_MEETINGS, "host click 230 78", "host screen",
                "host control Dave", MENU_KEY, OPEN_MEETINGS, "host screen", "host control Carol", MENU_KEY, OPEN_MEETINGS},
            proposals("Tax 1", "Tax 2", "Tax 3", "Tax 4", "Tax 5", "Tax 6", "Tax 7", "Tax 8", "Road"),
            new String[]{"host close", MENU_KEY, OPEN_MEETINGS, "host click 200 64", "host type road", "host click 287 180", "host screen"}));
        // Bob's second call is refused, not counted.
        assertPrinted(out, "[Bob] You already called for this meeting.", "[Carol] You voted for the proposal.");
        List<List<String>> screens = screens(out);
        // Before any call the counter reads 0/3 and the new-proposal button is inactive.
        assertTrue(screens.get(0).containsAll(List.of("[screen] text \"0/3\" at 194,197 #00FFFF",
            "[screen] widget Button \"\" at 283,58 13x13 inactive visible tooltip \"No meeting is active\"")), screens.get(0)::toString);
        // Carol's view before her own call: two calls counted, Bob's repeat not among them.
        assertTrue(screens.get(1).contains("[screen] text \"2/3\" at 194,197 #00FFFF"), screens.get(1)::toString);
        // Reopened after the third call: the meeting is active and so is the new-proposal button.
        assertTrue(screens.get(2).containsAll(List.of("[screen] text \"Meeting active\" at 189,197 #00FFFF",
            "[screen] widget Button \"\" at 283,58 13x13 active visible tooltip \"New Proposal\"")), screens.get(2)::toString);
        // A new proposal starts at zero yes votes in green and zero no votes in red.
        assertTrue(screens.get(3).containsAll(List.of("[screen] text \"Hero plan\" at 189,74 #FFFFFF",
            "[screen] text \"0\" at 316,138 #00FF00", "[screen] text \"0\" at 328,138 #FF0000")), screens.get(3)::toString);
        // Carol's vote adds one to the green count only.
        assertTrue(screens.get(4).containsAll(List.of("[screen] text \"1\" at 316,138 #00FF00",
            "[screen] text \"0\" at 328,138 #FF0000")), screens.get(4)::toString);
        // Dave's screen offers the Walpurgis call and lists none of the hero proposals.
        assertTrue(screens.get(5).contains("[screen] text \"Call Walpurgis\" at 223,196 #FFFFFF"), screens.get(5)::toString);
        assertFalse(screens.get(5).stream().anyMatch(l -> l.contains("Hero plan")), screens.get(5)::toString);
        // Ten hero meetings, one of them matching the search: the scroll bar stays at the first row.
        assertTrue(screens.get(6).contains("[screen] text \"Road\" at 189,74 #FFFFFF"), screens.get(6)::toString);
    }

    /** Clicks that create one proposal with each title on the open meeting screen. */
    private static String[] proposals(String... titles) {
        // Each title takes four steps: open the form at 289,64, focus the title field at 340,67,
        // type the title, and submit at 340,140, leaving the text field at 340,90 empty.
        return Stream.of(titles).flatMap(t -> Stream.of("host click 289 64", "host click 340 67", "host type " + t, "host click 340 140"))
            .toArray(String[]::new);
    }
}
