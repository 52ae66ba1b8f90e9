// Stand-in for the game's chat/console output: every line sent to a player or the console is printed here.
package launcher;

import java.util.function.Consumer;

public final class Console {
    /** Where printed lines go; the launcher points it at its output for each launch. */
    public static Consumer<String> sink = System.out::println;

    private Console() {
    }

    /** Prints one line as {@code [who] text}. */
    public static void print(String who, String text) {
        sink.accept("[" + who + "] " + text);
    }
}
