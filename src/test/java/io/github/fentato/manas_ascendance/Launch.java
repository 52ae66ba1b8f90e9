package io.github.fentato.manas_ascendance;

import java.io.StringReader;
import java.nio.file.Path;
import java.util.List;

import launcher.Launcher;

/**
 * Starts the launcher in-process on a world folder, feeds it console lines and returns what it
 * printed.
 */
final class Launch {
    private Launch() {
    }

    static List<String> server(Path dir, String... lines) {
        return Launcher.run(new String[]{"--dir", dir.toString(), "--server"}, new StringReader(String.join("\n", lines)));
    }

    static List<String> client(Path dir, String username, String... lines) {
        return Launcher.run(new String[]{"--dir", dir.toString(), "--username", username}, new StringReader(String.join("\n", lines)));
    }
}
