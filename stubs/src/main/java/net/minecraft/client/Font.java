// Stand-in for the game's client font: a fixed-width font (6 px a character, 9 px a line), written from the mod's calls.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_2561;
import net.minecraft.class_5481;

public class Font {
    public static final Font INSTANCE = new Font();
    public static final int CHAR_WIDTH = 6;

    /** Line height. */
    public final int field_2000 = 9;

    /** Width of a string. */
    public int method_1727(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    /** Width of a component's (translated) text. */
    public int method_27525(class_2561 text) {
        return method_1727(text.getString());
    }

    /** The longest prefix of the text that fits in the width. */
    public String method_27523(String text, int width) {
        int n = Math.max(0, Math.min(text.length(), width / CHAR_WIDTH));
        return text.substring(0, n);
    }

    /** Word-wraps the component's text into lines no wider than the width. */
    public List<class_5481> method_1728(class_2561 text, int width) {
        List<class_5481> out = new ArrayList<>();
        for (String line : wrap(text.getString(), width)) out.add(class_5481.of(line));
        return out;
    }

    /** Greedy word wrap; words longer than a line are broken. */
    public List<String> wrap(String text, int width) {
        int max = Math.max(1, width / CHAR_WIDTH);
        List<String> lines = new ArrayList<>();
        for (String para : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ")) {
                while (word.length() > max) {
                    if (line.length() > 0) { lines.add(line.toString()); line.setLength(0); }
                    lines.add(word.substring(0, max));
                    word = word.substring(max);
                }
                if (line.length() > 0 && line.length() + 1 + word.length() > max) { lines.add(line.toString()); line.setLength(0); }
                if (line.length() > 0) line.append(' ');
                line.append(word);
            }
            lines.add(line.toString());
        }
        return lines;
    }
}
