/*
 * Drives the launcher's client mode with key presses, clicks and screen dumps to check the mod's
 * menu screens, the packets behind them and the challenge flow, and also round-trips packets
 * through their stream codecs without a running game. A screen dump prints one line per texture,
 * widget, text and tooltip, with pixel positions and colors, and assertInOrder checks that chosen
 * lines appear in sequence while ignoring the rest. Clicks use the named coordinate constants, so
 * the button layout printed in the main menu test is what makes them land.
 */
package io.github.fentato.manas_ascendance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.fentato.manas_ascendance.client.helper.ClientFactionCache;
import io.github.fentato.manas_ascendance.client.screen.ChallengeMenuScreen;
import io.github.fentato.manas_ascendance.network.c2s.RequestAcceptChallengePacket;
import io.github.fentato.manas_ascendance.network.c2s.RequestChallengePacket;
import io.github.fentato.manas_ascendance.network.c2s.RequestForfeitChallengePacket;
import io.github.fentato.manas_ascendance.network.c2s.RequestMenuOpenPacket;
import io.github.fentato.manas_ascendance.network.c2s.RequestSchedulePacket;
import io.github.fentato.manas_ascendance.network.c2s.RequestTeleportArenaPacket;
import io.github.fentato.manas_ascendance.network.s2c.OpenMenuS2CPacket;
import io.github.fentato.manas_ascendance.network.s2c.SyncChallengesPacket;
import io.github.fentato.manas_ascendance.network.s2c.SyncDataPacket;
import io.github.fentato.manas_ascendance.network.s2c.SyncMenuDataPacket;
import io.github.fentato.manas_ascendance.util.ChallengeData;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.lang.reflect.RecordComponent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.class_2540;
import net.minecraft.class_9139;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Client screens and packets in the launcher's client mode, the client setup only a client start reaches, and the
 * codecs of the packets the mod registers.
 */
class ScreensTest {
    // Offline-mode UUIDs the launcher gives these names.
    private static final String ALICE = "10920508-d5d8-3eed-93d2-92f193afe7d7";
    /**
     * Like ALICE, these identify the players inside the codec test's packet values.
     */
    private static final String BOB = "faa5dca3-c3d4-354b-ae1b-dde9e5a14b3b";
    private static final String CARL = "4c774fe1-d8fa-3d9c-b834-984c5ca731bb";

    // The main menu's buttons (the GUI is 480 x 270), then the title holder screen's rows and challenge button.
    private static final String WORLD_INFO = "host click 289 90";
    /**
     * Each click falls inside its button in the main menu dump: 239,89 in Faction at 226,76 size
     * 27x27, 239,181 in Challenges at 226,168, 285,135 in Demon Lords at 272,122 and 193,135 in
     * Heroes at 180,122.
     */
    private static final String FACTION = "host click 239 89";
    private static final String CHALLENGES = "host click 239 181";
    private static final String DEMON_LORDS = "host click 285 135";
    private static final String HEROES = "host click 193 135";
    /**
     * Title holder rows are 15 pixels apart, matching their text at y 92 and y 107.
     */
    private static final String ROW_1 = "host click 150 96";
    private static final String ROW_2 = "host click 150 111";
    /**
     * This point lies on the title holder screen's challenge button, not on the main menu.
     */
    private static final String CHALLENGE = "host click 300 172";
    /**
     * Start of a screen dump's header line; the class name, title, size and mouse position follow
     * it.
     */
    private static final String SCREEN = "[screen] screen io.github.fentato.manas_ascendance.client.screen.";

    @TempDir
    Path dir;

    @Test
    void mainMenuKeySendsRequestAndSnapshotOpensMainMenu() {
        // 'packets on' makes the launcher print each packet sent. Before the key there is no
        // screen; key 77 sends the open request, the server's reply opens the main menu, and the
        // mouse reads -1,-1 because nothing has been clicked yet.
        List<String> out = Launch.client(dir, "Alice", "host packets on", "host screen", "host key 77", "host screen");
        assertInOrder(out,
            "[screen] no screen open",
            "[packet] manas_ascendance:request_menu_open to server: RequestMenuOpenPacket[]",
            SCREEN + "MainMenuScreen \"Main Menu\" 480x270 mouse -1,-1",
            "[screen] texture manas_ascendance:textures/gui/main_menu/main_menu.png at 112,7 256x256 uv 0,0",
            "[screen] widget HoverOverlayButton \"\" at 276,77 27x27 active visible tooltip \"World Info\"",
            "[screen] widget HoverOverlayButton \"\" at 226,76 27x27 active visible tooltip \"Faction\"",
            "[screen] widget HoverOverlayButton \"\" at 226,168 27x28 active visible tooltip \"Challenges\"",
            "[screen] widget HoverOverlayButton \"\" at 225,121 29x29 active visible tooltip \"Meeting\"",
            "[screen] widget HoverOverlayButton \"\" at 272,122 27x27 active visible tooltip \"Demon Lords\"",
            "[screen] widget HoverOverlayButton \"\" at 180,122 27x27 active visible tooltip \"Heroes\"");
        // Only the start of the reply is fixed; the fields after factionId depend on world state.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[packet] manas_ascendance:sync_menu_data to Alice: SyncMenuDataPacket[factionId=1,")), out::toString);
    }

    /** The 160 x 127 background is centred, and the influence bar's tooltip is where the bar is drawn. */
    @Test
    void worldInfoScreenShowsInfluencesCentred() {
        // Adding 30 demon influence gives the 80 to 20 split in the tooltip. The background is
        // centred by integer division: (480 - 160) / 2 = 160 and (270 - 127) / 2 = 71. The click
        // at 200,82 falls on the bar row drawn at y 77, 13 high.
        List<String> out = Launch.client(dir, "Alice", "tensura worldData influence add demon_influence 30",
            "host key 77", WORLD_INFO, "host click 200 82", "host screen");
        assertInOrder(out,
            SCREEN + "WorldInfoMenuScreen \"World Info\" 480x270 mouse 200,82",
            "[screen] texture manas_ascendance:textures/gui/world_info/world_info.png at 160,71 160x127 uv 0,0",
            "[screen] texture manas_ascendance:textures/gui/world_info/world_info_widgets.png at 183,77 4x13 uv 4,0 x23",
            "[screen] texture manas_ascendance:textures/gui/world_info/world_info_widgets.png at 274,77 4x13 uv 4,0 x6",
            "[screen] text \"Won DL 0/Hero 0\" at 213,97 #FFD766",
            "[screen] text \"World Info\" at 210,61 #FFFFFF",
            "[screen] tooltip \"Demon Influence: 80 | Hero Influence: 20\" at 200,82");
    }

    @Test
    void factionScreenListsOwnFactionMembersByReputation() {
        // Carl is majin, so the holy Alice must not see him listed. Rows are ordered by
        // reputation, 1500 above 40, 15 pixels apart, and the row at y 211 repeats the viewer's
        // own entry in a highlight color.
        List<String> out = Launch.client(dir, "Alice", "host join Bob", "host join Carl", "tensura edit faction Carl majin",
            "tensura edit faction Alice reputation set 1500", "tensura edit faction Bob reputation set 40",
            "host key 77", FACTION, "host click 200 70", "host screen");
        assertInOrder(out,
            SCREEN + "FactionMenuScreen \"Faction Menu\" 480x270 mouse 200,70",
            "[screen] text \"Holy\" at 227,32 #FFFF00",
            "[screen] text \"1500\" at 184,51 #FFFFFF",
            "[screen] text \"Alice\" at 233,51 #DDDDDD",
            "[screen] text \"40\" at 184,66 #FFFFFF",
            "[screen] text \"Bob\" at 233,66 #DDDDDD",
            "[screen] tooltip \"Bob | Reputation: 40\" at 200,70",
            "[screen] text \"1500\" at 184,211 #FFFF55",
            "[screen] text \"Alice\" at 233,211 #FFFFFF");
        assertTrue(out.stream().noneMatch(l -> l.contains("\"Carl\"")), out::toString);
    }

    /** Each holder is labelled with their own faction, not the viewer's (Alice is chaos). */
    @Test
    void demonLordScreenListsHoldersAndChallengeReachesChallengee() {
        // Bob holds seat 1 and Carl seat 2; Bob gets 120 notoriety and his protection cleared so
        // the challenge can go through. ROW_2 moves the highlight to Carl and ROW_1 picks Bob
        // again before CHALLENGE. After host control Bob, the menu that opens is Bob's, and
        // hovering at 80,77 shows Alice's challenge.
        List<String> out = Launch.client(dir, "Alice", "host join Bob", "host join Carl",
            "tensura edit faction Alice chaos", "tensura edit faction Bob majin",
            "tensura worldData title add Bob demon_lord 1", "tensura worldData title add Carl demon_lord 2",
            "tensura edit title Bob notoriety/valor set 120", "tensura edit title protectionTime set Bob -1",
            "host key 77", DEMON_LORDS, "host screen", ROW_2, "host screen", ROW_1, CHALLENGE, "host screen",
            "host control Bob", "host key 77", CHALLENGES, "host click 80 77", "host screen");
        // Value text moves 3 pixels left for each extra digit: one digit sits at 338 and three
        // digits at 332.
        assertInOrder(out,
            SCREEN + "TitleHolderMenuScreen \"Title Holders\" 480x270 mouse 285,135",
            "[screen] text \"1\" at 122,92 #FFFFFF",
            "[screen] text \"Bob\" at 161,92 #FFFFAA",
            "[screen] text \"2\" at 122,107 #FFFFFF",
            "[screen] text \"Carl\" at 158,107 #FFFFFF",
            "[screen] text \"Demon Lord\" at 209,74 #AA00FF",
            "[screen] text \"120\" at 332,92 #FF5555",
            "[screen] text \"Majin\" at 273,147 #FF00FF",
            SCREEN + "TitleHolderMenuScreen \"Title Holders\" 480x270 mouse 150,111",
            "[screen] text \"Carl\" at 158,107 #FFFFAA",
            "[screen] text \"0\" at 338,92 #FF5555",
            "[screen] text \"Holy\" at 273,147 #FFFF00",
            "[Alice] Challenge sent.",
            "[Bob] Alice challenged you!",
            "[screen] no screen open",
            SCREEN + "ChallengeMenuScreen \"Challenges\" 480x270 mouse 80,77",
            "[screen] tooltip \"Demon Lord from Alice\" at 80,77");
    }

    /** A titled challenge is refused while the holder is protected; then only one may be pending between the two, either way round. */
    @Test
    void challengeRefusedWhileHolderProtectedOrOneAlreadyPending() {
        // Alice's first attempt meets Bob's protection. Once it is cleared the second attempt is
        // sent and the third is refused as pending, and Bob challenging the other way from the
        // Heroes screen is refused as well.
        List<String> out = Launch.client(dir, "Alice", "host join Bob",
            "tensura worldData title add Alice hero 1", "tensura worldData title add Bob demon_lord 1",
            "host key 77", DEMON_LORDS, CHALLENGE,
            "tensura edit title protectionTime set Bob -1",
            "host key 77", DEMON_LORDS, CHALLENGE,
            "host key 77", DEMON_LORDS, CHALLENGE,
            "host control Bob", "host key 77", HEROES, CHALLENGE);
        // Comparing every [Alice] and [Bob] line with assertEquals means no other message to
        // either player may appear.
        assertEquals(List.of(
            "[Alice] This title holder is protected.",
            "[Alice] Challenge sent.",
            "[Bob] Alice challenged you!",
            "[Alice] A challenge between you two is already pending.",
            "[Bob] A challenge between you two is already pending."),
            out.stream().filter(l -> l.startsWith("[Alice]") || l.startsWith("[Bob]")).toList());
    }

    /** An attribute change and a (re)join resync the cache: the open hero screen shows the new valor and no screen opens. */
    @Test
    void snapshotResyncRefreshesCacheWithoutOpeningScreen() {
        // The open hero screen still shows 0 after the valor is set to 30, since nothing has
        // resynced yet; the max aura change refreshes it to 30 and the rejoin to 45, with x moving
        // from 338 to 335 as the number gains a digit.
        List<String> out = Launch.client(dir, "Alice", "host join Bob", "tensura worldData title add Bob hero 1",
            "host key 77", HEROES,
            "tensura edit title Bob notoriety/valor set 30", "host screen",
            "host attribute Alice tensura:max_aura 5000", "host screen",
            "tensura edit title Bob notoriety/valor set 45", "host leave Alice", "host join Alice", "host screen");
        String heroScreen = SCREEN + "TitleHolderMenuScreen \"Title Holders\" 480x270 mouse 193,135";
        assertInOrder(out,
            "[console] Valor of Bob set to 30",
            heroScreen, "[screen] text \"Hero\" at 227,74 #FFD700", "[screen] text \"0\" at 338,92 #55FF55",
            "[host] Alice tensura:max_aura 100.0 -> 5000.0",
            heroScreen, "[screen] text \"30\" at 335,92 #55FF55",
            "[host] Alice joined (" + ALICE + ")",
            heroScreen, "[screen] text \"45\" at 335,92 #55FF55");
    }

    /** The attribute change's resync carries the rank the same attribute change gave (rank C at 5100: uv 0,39). */
    @Test
    void attributeChangeResyncCarriesTheNewRank() {
        // Alice, a hero, selects her own row; the rank icon's uv moves from 0,0 to 0,39 once the
        // attribute change resyncs.
        List<String> out = Launch.client(dir, "Alice", "tensura worldData title add Alice hero 1",
            "host key 77", HEROES, ROW_1, "host screen", "host attribute Alice tensura:max_aura 5000", "host screen");
        String rank = "[screen] texture manas_ascendance:textures/gui/title/title_ranks_hero.png at 245,88 44x38 uv ";
        assertInOrder(out, rank + "0,0", "[host] Alice tensura:max_aura 100.0 -> 5000.0", rank + "0,39");
    }

    @Test
    void onlyClientStartReachesClientSetup() {
        // Separate subfolders keep the two launches' worlds apart. The client start registers the
        // key mapping, while the dedicated server prints no [client] line and answers the key with
        // a console note.
        String keyMapping = "[client] key mapping Open Main Menu (Manas Ascendance): key 77";
        assertTrue(Launch.client(dir.resolve("client"), "Alice").contains(keyMapping));
        List<String> server = Launch.server(dir.resolve("server"), "host key 77");
        assertTrue(server.stream().noneMatch(l -> l.startsWith("[client]")), server::toString);
        assertTrue(server.contains("[console] No client (dedicated server)"), server::toString);
    }

    /** Packets whose values hold no ServerTitle need no game state: they go through their codec here, optional fields absent and present. */
    @Test
    void packetsSurviveTheirCodecsWithAndWithoutOptionalFields() {
        // The two ChallengeData values both leave the title null; the first has no forfeiter and
        // the second names CARL, so the optional field travels both absent and present.
        UUID a = UUID.fromString(ALICE);
        UUID b = UUID.fromString(BOB);
        List<ChallengeData> challenges = List.of(
            new ChallengeData(1, b, a, 1000L, 2000L, true, false, true, null, null),
            new ChallengeData(2, a, b, 3000L, 4000L, false, true, false, null, UUID.fromString(CARL)));
        Map<Integer, Map<UUID, Integer>> members = Map.of(0, Map.of(a, 5), 1, Map.of(b, 7));
        Map<Integer, Map<Integer, UUID>> seats = Map.of(0, Map.of(1, a), 1, Map.of(2, b));
        Map<UUID, ClientFactionCache.TitleProfile> profiles = Map.of(a, new ClientFactionCache.TitleProfile(1, 2, 3, 4, 5, 6, 2, 90L, -1L));
        // The null arguments in the request packets exercise the encoding of their absent optional
        // fields.
        assertSurvives(RequestChallengePacket.STREAM_CODEC, new RequestChallengePacket(0, true, a, b, null));
        assertSurvives(RequestForfeitChallengePacket.STREAM_CODEC, new RequestForfeitChallengePacket(3, null, a, b));
        assertSurvives(RequestAcceptChallengePacket.STREAM_CODEC, new RequestAcceptChallengePacket(1, false, a, b));
        assertSurvives(RequestSchedulePacket.STREAM_CODEC, new RequestSchedulePacket(2, 3, "Midnight"));
        assertSurvives(RequestTeleportArenaPacket.STREAM_CODEC, new RequestTeleportArenaPacket(ChallengeMenuScreen.ViewMode.CHALLENGEE, 4));
        assertSurvives(RequestMenuOpenPacket.STREAM_CODEC, new RequestMenuOpenPacket());
        assertSurvives(OpenMenuS2CPacket.STREAM_CODEC, new OpenMenuS2CPacket());
        assertSurvives(SyncChallengesPacket.STREAM_CODEC, new SyncChallengesPacket(challenges));
        // SyncMenuDataPacket carries filled maps and lists, while SyncDataPacket below carries
        // mostly empty ones, so the map and list codecs see both shapes.
        assertSurvives(SyncMenuDataPacket.STREAM_CODEC, new SyncMenuDataPacket(2, 40, 3, challenges, List.of(), Map.of(0, 1, 1, 2),
            List.of(1), seats, 62.5, 37.5, profiles, members, Map.of(0, Map.of(a, 2)), Map.of(1, 123456L), Map.of(0, 4, 1, 5)));
        assertSurvives(SyncDataPacket.STREAM_CODEC, new SyncDataPacket(-1, 0, 0, challenges, List.of(), Map.of(), List.of(), Map.of(),
            0.0, 100.0, Map.of(), Map.of(), Map.of(), Map.of(), Map.of()));
    }

    /** Encodes the packet into a buffer, decodes it, and checks every byte was read and every component came back equal. */
    private static <T extends Record> void assertSurvives(class_9139<class_2540, T> codec, T packet) {
        // One buffer serves both steps: encoding advances its writer index and decoding reads from
        // its start.
        ByteBuf raw = Unpooled.buffer();
        codec.encode(new class_2540(raw), packet);
        T back = codec.decode(new class_2540(raw));
        // Zero bytes left means decode consumed exactly what encode wrote; a codec that writes a
        // field it never reads fails here even if the values match.
        assertEquals(0, raw.readableBytes(), packet.getClass().getSimpleName() + " left bytes unread");
        try {
            // Each record component is read through its accessor on both records and compared
            // after plain, so types without equals still compare by content.
            for (RecordComponent c : packet.getClass().getRecordComponents()) {
                assertEquals(plain(c.getAccessor().invoke(packet)), plain(c.getAccessor().invoke(back)),
                    packet.getClass().getSimpleName() + "." + c.getName());
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures become assertion failures, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    /** ChallengeData has no equals: compared by what it carries. */
    private static Object plain(Object value) {
        // Lists are mapped element by element, so a list of ChallengeData is compared item by
        // item.
        if (value instanceof List<?> list) {
            return list.stream().map(ScreensTest::plain).toList();
        }
        if (value instanceof ChallengeData d) {
            // Arrays.asList is used because it accepts null elements, and the title or forfeiter
            // can be null, which List.of would reject.
            return Arrays.asList(d.getId(), d.getChallengee(), d.getChallenger(), d.getCreatedAt(), d.getExpiresAt(),
                d.isAccepted(), d.isDenied(), d.isActive(), d.getTitle(), d.getForfeited());
        }
        // Anything else, maps included, is compared with its own equals.
        return value;
    }

    /** The expected lines appear in the output in this order (other lines may come between). */
    private static void assertInOrder(List<String> out, String... expected) {
        // Working on a copy leaves out whole for the failure message.
        List<String> rest = new ArrayList<>(out);
        for (String line : expected) {
            // The search covers only the lines after the previous match, so a repeated expected
            // line must appear again further on.
            int i = rest.indexOf(line);
            assertTrue(i >= 0, () -> "missing in order: " + line + "\nin: " + String.join("\n", out));
            // Cutting the list past the match means one output line can never satisfy two expected
            // entries.
            rest = new ArrayList<>(rest.subList(i + 1, rest.size()));
        }
    }
}
