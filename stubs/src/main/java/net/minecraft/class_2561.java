// Stand-in for the game's Component (chat text), written from the mod's calls; getString() translates through assets/<ns>/lang/en_us.json.
package net.minecraft;

import com.mojang.brigadier.Message;

public interface class_2561 extends Message {
    /** The plain text: translated (en_us) content followed by every appended part; styles are dropped. */
    String getString();

    /** copy: a mutable copy with the same content, style and appended parts. */
    class_5250 method_27661();

    /** translatable */
    static class_5250 method_43471(String key) {
        return new class_5250(null, key, new Object[0]);
    }

    /** translatable with arguments for the {@code %s} / {@code %n$s} slots (components, numbers, strings...). */
    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args);
    }

    /** literal */
    static class_5250 method_43470(String text) {
        return new class_5250(text, null, null);
    }

    /** empty */
    static class_5250 method_43473() {
        return new class_5250("", null, null);
    }
}
