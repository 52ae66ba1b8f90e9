/*
 * Runs the mod inside the launcher with scripted console lines and checks the printed output for
 * faction choice at join and on evolution, Heroic Surge, majin claims, title ranks, hourly title
 * assignment, kill rewards, gates and block registration. Each test hands its commands to Launch,
 * gets back every printed line, then narrows them with only and startsWith to the prefixes under
 * test, so unrelated output can change without breaking the assertions. Tests that need state from
 * an earlier session call Launch twice on the same folder, which carries world and player files
 * across the restart.
 */
package io.github.fentato.manas_ascendance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod's handlers and blocks, driven by the host's events. */
class EventsTest {
    /**
     * JUnit gives each test its own new, empty folder, so no world or player data leaks from one
     * test into another.
     */
    @TempDir
    Path dir;

    /** Every printed line, multi-line messages split into their lines. */
    private static List<String> lines(List<String> out) {
        // Splitting matters for the title assignment broadcast, whose single printed entry holds
        // the heading and one line per seat; once split, each of those lines can be matched or
        // filtered on its own.
        return out.stream().flatMap(l -> Arrays.stream(l.split("\n"))).collect(Collectors.toList());
    }

    /**
     * Keeps the split lines that pass keep, in print order, so an assertEquals on the result
     * checks both which lines matched and their sequence.
     */
    private static List<String> only(List<String> out, Predicate<String> keep) {
        return lines(out).stream().filter(keep).collect(Collectors.toList());
    }

    /**
     * A line passes if it starts with any of the given prefixes; with no prefixes at all, anyMatch
     * on the empty stream is false and nothing passes.
     */
    private static Predicate<String> startsWith(String... prefixes) {
        return l -> Stream.of(prefixes).anyMatch(l::startsWith);
    }

    // The alignment-to-faction rule at join: player files from before the mod meet a fresh world.
    @Test
    void joiningPlayerWithoutFactionGetsItFromAlignment() throws IOException {
        // First session: four players join and three get an alignment, while Def keeps the default
        // one; joining writes their player files under world/playerdata.
        Launch.server(dir, "host join Maj", "host join Cha", "host join Hol", "host join Def",
            "host existence Maj alignment MAJIN", "host existence Cha alignment CHAOS", "host existence Hol alignment HOLY");
        // Only the player files are copied into a second world folder, so the new world has the
        // players' stored data and nothing else from the first world, and each join there must
        // work the faction out from the stored alignment.
        Path fresh = dir.resolve("fresh");
        Files.createDirectories(fresh.resolve("world/playerdata"));
        try (Stream<Path> files = Files.list(dir.resolve("world/playerdata"))) {
            for (Path f : files.toList()) {
                Files.copy(f, fresh.resolve("world/playerdata").resolve(f.getFileName()));
            }
        }
        // @a lists the players in join order, which fixes the order of the expected lines; Def's
        // default alignment ends up as Holy.
        List<String> out = Launch.server(fresh, "host join Maj", "host join Cha", "host join Hol", "host join Def", "tensura get faction @a");
        assertEquals(List.of("[console] Maj is in the Majin faction", "[console] Cha is in the Chaos faction",
            "[console] Hol is in the Holy faction", "[console] Def is in the Holy faction"), only(out, startsWith("[console]")));
    }

    @Test
    void joiningPlayerKeepsStoredFactionWhateverTheAlignment() {
        // The first session only lets Maj join, which stores Holy as his faction.
        Launch.server(dir, "host join Maj");
        // After the restart the alignment becomes MAJIN before Maj rejoins, and the stored Holy
        // faction must still win.
        List<String> out = Launch.server(dir, "host existence Maj alignment MAJIN", "host join Maj", "tensura get faction Maj");
        assertTrue(out.contains("[console] Maj is in the Holy faction"), out::toString);
    }

    // A race reached by evolution (ManasCore's race event, without the reincarnation menu).
    @Test
    void evolvingIntoOrcLordMakesMajinAndStripsHeroTitle() {
        // Alice joins as Holy, is given the hero title, then evolves to orc_lord, which must turn
        // her Majin and take the title away.
        List<String> out = Launch.server(dir, "host join Alice", "tensura worldData title add Alice hero 1",
            "host evolve Alice orc_lord", "tensura get faction Alice", "tensura worldData title get Alice");
        // Title info prints as one multi-line entry, so it is split before looking for 'Titles: No
        // title'.
        List<String> lines = lines(out);
        assertTrue(lines.contains("[console] Alice is in the Majin faction"), out::toString);
        assertTrue(lines.contains("Titles: No title"), out::toString);
    }

    @Test
    void raceEventSparesChaosPlayersAndOtherRaces() {
        // Cha joins before getting the CHAOS alignment, so both players start Holy; the vampire
        // evolution of a chaos-aligned player and the saint evolution both leave the faction at
        // Holy.
        List<String> out = Launch.server(dir, "host join Cha", "host join Hol", "host existence Cha alignment CHAOS",
            "host evolve Cha vampire", "host evolve Hol saint", "tensura get faction @a");
        assertEquals(List.of("[console] Cha is in the Holy faction", "[console] Hol is in the Holy faction"),
            only(out, startsWith("[console]")));
    }

    // Heroic Surge, then its cooldown.
    @Test
    void heroicSurgeAtLowHealthThenCooldown() {
        // Health starts at 20: 18 damage leaves 2.0, which is 10 %, low enough to trigger the
        // surge once 30 hero influence has been added. The second hit leaves 1.5, but inside the
        // cooldown it brings no effects, even across the next 20 ticks.
        List<String> out = Launch.server(dir, "host join Alice", "tensura worldData influence add hero_influence 30",
            "host damage Alice 18", "host tick 1", "host damage Alice 0.5", "host tick 20");
        // The two effects print right after the damage line and before the first tick line, and no
        // further [effect] line follows.
        assertEquals(List.of("[host] Alice has 2.0/20.0 health",
            "[effect] Alice gets minecraft:resistance level 2 for 600 ticks",
            "[effect] Alice gets minecraft:strength level 5 for 600 ticks",
            "[host] ticked 1, game time 1",
            "[host] Alice has 1.5/20.0 health",
            "[host] ticked 20, game time 21"), only(out, startsWith("[host] Alice has", "[effect]", "[host] ticked")));
    }

    // The influence requirement holds on the first use too; and only holy players
    // at or below 10 % health qualify.
    @Test
    void heroicSurgeNeedsInfluenceHolyFactionAndLowHealth() {
        // Low drops to 1.5 (7.5 %), High to 2.5 (12.5 %, above the limit), and Maj to 1.0 but is
        // majin. The first tick has no added influence, the second follows 24 added and still
        // nothing fires, and only with 25 added in total does Low get the surge, on the third
        // tick.
        List<String> out = Launch.server(dir, "host join Low", "host join High", "host join Maj",
            "tensura edit faction Maj majin",
            "host damage Low 18.5", "host damage High 17.5", "host damage Maj 19",
            "host tick 1",
            "tensura worldData influence add hero_influence 24", "host tick 1",
            "tensura worldData influence add hero_influence 1", "host tick 1");
        // Tick lines print after their tick, so Low's effects landing before the game time 3 line
        // place them in that third tick.
        assertEquals(List.of("[host] ticked 1, game time 1", "[host] ticked 1, game time 2",
            "[effect] Low gets minecraft:resistance level 2 for 600 ticks",
            "[effect] Low gets minecraft:strength level 5 for 600 ticks",
            "[host] ticked 1, game time 3"), only(out, startsWith("[effect]", "[host] ticked")));
    }

    @Test
    void heroicSurgeCooldownSurvivesRestart() {
        // The first session triggers the surge (20 minus 19 leaves 1.0, i.e. 5 %) and ticks once,
        // so the cooldown exists before shutdown.
        Launch.server(dir, "host join Alice", "tensura worldData influence add hero_influence 30", "host damage Alice 19", "host tick 1");
        // After the restart a zero-damage hit checks Alice again at 1.0 health, and the saved
        // cooldown must stop any effect line from appearing.
        List<String> out = Launch.server(dir, "host join Alice", "host damage Alice 0", "host tick 1");
        assertEquals(List.of("[host] Alice has 1.0/20.0 health"), only(out, startsWith("[effect]", "[host] Alice has")));
    }

    // Territorial Corruption inside a majin player's claim.
    @Test
    void majinClaimSpeedsMajinPlayersAndSlowsOthers() {
        // Chunk coordinates are block coordinates divided by 16: Bob at 20,20, Alice at 17,31 and
        // Cid at 31,16 all fall in chunk 1 1, while Out at x 32 is in chunk 2 and gets nothing.
        // Majin players inside get speed and haste and the holy Alice gets slowness, each for 20
        // ticks.
        List<String> out = Launch.server(dir, "host join Bob", "host join Alice", "host join Cid", "host join Out",
            "tensura edit faction Bob majin", "tensura edit faction Cid majin",
            "host tp Bob 20 64 20", "host claim Bob", "host tp Alice 17 64 31", "host tp Cid 31 70 16", "host tp Out 32 64 20",
            "host tick 1");
        assertEquals(List.of("[host] Bob claimed chunk 1 1 in minecraft:overworld",
            "[effect] Bob gets minecraft:speed level 1 for 20 ticks",
            "[effect] Bob gets minecraft:haste level 1 for 20 ticks",
            "[effect] Alice gets minecraft:slowness level 1 for 20 ticks",
            "[effect] Cid gets minecraft:speed level 1 for 20 ticks",
            "[effect] Cid gets minecraft:haste level 1 for 20 ticks"), only(out, startsWith("[effect]", "[host] Bob claimed")));
    }

    @Test
    void claimOfNonMajinOwnerHasNoEffect() {
        // Alice claims while Holy and later turns Chaos; as the owner is never majin, no player
        // gets an effect on either tick.
        List<String> out = Launch.server(dir, "host join Alice", "host join Bob", "tensura edit faction Bob majin",
            "host claim Alice", "host tick 1", "tensura edit faction Alice chaos", "host tick 1");
        assertEquals(List.of(), only(out, startsWith("[effect]")));
    }

    // A title holder's rank follows max aura + max magicule.
    @Test
    void maxAuraChangeGivesTitleHolderRank() {
        // A demon lord whose max aura is set to 500000 must come out at rank A.
        List<String> out = Launch.server(dir, "host join Alice", "tensura worldData title add Alice demon_lord 1",
            "host attribute Alice tensura:max_aura 500000", "tensura worldData title get Alice");
        assertTrue(lines(out).contains("Rank: A"), out::toString);
    }

    @Test
    void noRankForNonHoldersOrBelowLowestThreshold() {
        // Bob's aura rises before he holds a title, so that change gives him no rank; Alice holds
        // hero, but 899 is below the lowest threshold. Filtering on 'Rank:' therefore finds no
        // line under either heading.
        List<String> out = Launch.server(dir, "host join Alice", "host join Bob", "tensura worldData title add Alice hero 1",
            "host attribute Bob tensura:max_aura 500000", "tensura worldData title add Bob demon_lord 1", "tensura worldData title get Bob",
            "host attribute Alice tensura:max_aura 899", "tensura worldData title get Alice");
        assertEquals(List.of("[console] Title info of Bob", "[console] Title info of Alice"),
            only(out, startsWith("[console] Title info", "Rank:")));
    }

    // The hourly auto-assignment once the delay has passed, told to players in every dimension.
    @Test
    void hourTickAfterDelayAssignsTitlesFromLeaderboard() {
        // Bob is in the nether and must still receive the broadcast. A delay of -1 lets the
        // assignment fire at the full hour that 72000 ticks reach, with Bob's MAJIN alignment
        // making him the demon lord and Alice the hero.
        List<String> out = Launch.server(dir, "host join Alice", "host join Bob", "host existence Bob alignment MAJIN",
            "host tp Bob 0 64 0 minecraft:the_nether", "host save", "tensura worldData delay autoAssign -1", "host tick 72000");
        // The message is matched whole, heading and seat lines joined by newlines, because it is
        // printed as one entry.
        assertTrue(out.contains("[Alice] Titles were assigned from the leaderboard.\nBob - Demon Lord (Seat 1)\nAlice - Hero (Seat 1)"), out::toString);
        assertTrue(out.contains("[Bob] Titles were assigned from the leaderboard.\nBob - Demon Lord (Seat 1)\nAlice - Hero (Seat 1)"), out::toString);
    }

    @Test
    void autoAssignWaitsForDelayAndHourAndRunsOnce() {
        // With delay 1, the hour at game time 72000 passes without assignment. After setting -1,
        // nothing fires up to 143999; the single tick reaching 144000, the second hour, assigns
        // the titles, and the third hour at 216000 does not repeat it.
        List<String> out = Launch.server(dir, "host join Alice", "host save",
            "tensura worldData delay autoAssign 1", "host tick 72000",
            "tensura worldData delay autoAssign -1", "host tick 71999", "host tick 1", "host tick 72000");
        assertEquals(List.of("[host] ticked 72000, game time 72000", "[host] ticked 71999, game time 143999",
            "[Alice] Titles were assigned from the leaderboard.", "Alice - Hero (Seat 1)",
            "[host] ticked 1, game time 144000", "[host] ticked 72000, game time 216000"),
            only(out, startsWith("[host] ticked", "[Alice]", "Alice -")));
    }

    // A demon lord kills a hero; the victim loses the configured valor.
    @Test
    void demonLordKillingHeroGetsRewards() {
        // Client start as Alice, with Bob joining separately; 25 damage is more than his 20
        // health, so the hit kills him. Key 77 then opens the main menu and the click lands on the
        // Demon Lords button.
        List<String> out = Launch.client(dir, "Alice", "host join Bob",
            "tensura worldData title add Alice demon_lord 1", "tensura worldData title add Bob hero 1",
            "host damage Bob 25 by Alice",
            "tensura worldData title get Alice", "tensura worldData title get Bob", "tensura worldData influence get demon_influence",
            "host key 77", "host click 285 135", "host screen");
        // The demon lord gains 5 notoriety, the hero loses 5 valor, and demon influence reads
        // 51.0.
        assertEquals(List.of("[console] Title info of Alice", "Notoriety: 5", "Valor: 0",
            "[console] Title info of Bob", "Notoriety: 0", "Valor: -5", "[console] demon_influence: 51.0"),
            only(out, startsWith("[console] Title info", "Notoriety:", "Valor:", "[console] demon_influence")));
        // The title holder screen shows Alice's rival kills in its third value row.
        assertTrue(out.contains("[screen] text \"1\" at 338,126 #FFFFFF"), out::toString);
    }

    @Test
    void heroKillingDemonLordGetsValorAndNonHolderKillsCountNothing() {
        // Bob, the hero, kills demon lord Alice: he gains 5 valor and she loses 5 notoriety. Bob
        // also kills the untitled Cid and Cid kills Bob; those two kills leave Bob's valor at 5
        // and hero influence at 51.0.
        List<String> out = Launch.server(dir, "host join Alice", "host join Bob", "host join Cid",
            "tensura worldData title add Alice demon_lord 1", "tensura worldData title add Bob hero 1",
            "host damage Alice 25 by Bob", "host damage Cid 25 by Bob", "host damage Bob 25 by Cid",
            "tensura worldData title get Alice", "tensura worldData title get Bob", "tensura worldData influence get hero_influence");
        assertEquals(List.of("[console] Title info of Alice", "Notoriety: -5", "Valor: 0",
            "[console] Title info of Bob", "Notoriety: 0", "Valor: 5", "[console] hero_influence: 51.0"),
            only(out, startsWith("[console] Title info", "Notoriety:", "Valor:", "[console] hero_influence")));
    }

    // Each gate lets its own title holders and creative players through and stops the others with a message.
    @Test
    void gatesLetTheirTitleHoldersThrough() {
        // The walpurgis gate is at x 1 and the hero council gate at x 2. Alice, a demon lord,
        // passes only the first and Bob, a hero, only the second; Cid passes both while creative
        // and is stopped at the hero council gate once creative is off.
        List<String> out = Launch.server(dir, "host join Alice", "host join Bob", "host join Cid",
            "tensura worldData title add Alice demon_lord 1", "tensura worldData title add Bob hero 1",
            "host setblock 1 64 0 manas_ascendance:walpurgis_gate_block", "host setblock 2 64 0 manas_ascendance:hero_council_gate_block",
            "host walk Alice 1 64 0", "host walk Bob 1 64 0", "host walk Alice 2 64 0", "host walk Bob 2 64 0",
            "host creative Cid on", "host walk Cid 1 64 0", "host walk Cid 2 64 0", "host creative Cid off", "host walk Cid 2 64 0");
        // Each refusal prints the player's message before the host's stopped line, and the
        // expected list keeps that order.
        assertEquals(List.of("[host] Alice walked into manas_ascendance:walpurgis_gate_block at 1 64 0",
            "[Bob] You are not allowed to pass through this gate.",
            "[host] Bob is stopped by manas_ascendance:walpurgis_gate_block at 1 64 0",
            "[Alice] You are not allowed to pass through this gate.",
            "[host] Alice is stopped by manas_ascendance:hero_council_gate_block at 2 64 0",
            "[host] Bob walked into manas_ascendance:hero_council_gate_block at 2 64 0",
            "[host] Cid walked into manas_ascendance:walpurgis_gate_block at 1 64 0",
            "[host] Cid walked into manas_ascendance:hero_council_gate_block at 2 64 0",
            "[Cid] You are not allowed to pass through this gate.",
            "[host] Cid is stopped by manas_ascendance:hero_council_gate_block at 2 64 0"),
            only(out, startsWith("[host] Alice walked", "[host] Bob walked", "[host] Alice is stopped", "[host] Bob is stopped",
                "[host] Cid walked", "[host] Cid is stopped", "[Alice]", "[Bob]", "[Cid]")));
    }

    // The blocks, their items in Tensura's blocks tab and the arena block entity type.
    @Test
    void blocksItemsAndArenaBlockEntityAreRegistered() {
        // Filtering on every [host] line means the registry dump must list exactly these blocks,
        // items and block entity type, and placing the arena block must create its block entity.
        List<String> out = Launch.server(dir, "host registry", "host setblock 5 64 5 manas_ascendance:arena_block");
        assertEquals(List.of("[host] block manas_ascendance:walpurgis_gate_block",
            "[host] block manas_ascendance:hero_council_gate_block",
            "[host] block manas_ascendance:arena_block",
            "[host] item manas_ascendance:walpurgis_gate_block in tab itemGroup.tensura.blocks",
            "[host] item manas_ascendance:hero_council_gate_block in tab itemGroup.tensura.blocks",
            "[host] item manas_ascendance:arena_block in tab itemGroup.tensura.blocks",
            "[host] block_entity_type manas_ascendance:arena_block_entity for manas_ascendance:arena_block",
            "[host] placed manas_ascendance:arena_block at 5 64 5 with block entity manas_ascendance:arena_block_entity"),
            only(out, startsWith("[host]")));
    }
}
