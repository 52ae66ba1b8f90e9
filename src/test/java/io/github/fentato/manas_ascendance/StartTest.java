/*
 * Runs three console commands on a dedicated server in a temporary directory and checks the output
 * lines: the arena query reports the overworld origin, and the bad subcommand gets an
 * unknown-argument error naming it.
 */
package io.github.fentato.manas_ascendance;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path dir;

    @Test
    void dedicatedServerRunsConsoleCommandsAndSurvivesErrors() {
        List<String> out = Launch.server(dir, "tensura worldData arena get", "tensura worldData arena bogus", "tensura worldData arena get");
        assertTrue(out.contains("[console] Arena: overworld at X: 0.0, Y: 0.0, Z: 0.0"), out::toString);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[console] Unknown or incorrect argument") && l.contains("bogus")), out::toString);
        // Two Arena lines prove the third command still ran after the second one failed.
        assertTrue(out.stream().filter(l -> l.startsWith("[console] Arena:")).count() == 2, out::toString);
    }
}
