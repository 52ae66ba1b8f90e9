// Stand-in for the game's GuiGraphics: records every string, texture, fill and tooltip drawn (no real rendering), written from the mod's calls.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.client.Font;

/**
 * Records each draw call as a text line in drawn instead of rendering, with positions mapped
 * through the pose and textures only checked for presence on the class path.
 */
public class class_332 {
    private static final Map<String, Boolean> PRESENT = new HashMap<>();
    /** What was drawn, one line each, in order. */
    public final List<String> drawn = new ArrayList<>();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final Pose pose = new Pose();

    /** The pose (translate/scale) stack; applied to recorded positions. */
    public static class Pose {
        /**
         * Each entry holds only x/y translation and x/y scale; z and rotation are dropped, unlike
         * the game's matrix stack.
         */
        private final Deque<float[]> stack = new ArrayDeque<>(List.of(new float[] {0, 0, 1, 1}));

        /** Push. */
        public void method_22903() { stack.push(stack.peek().clone()); }
        /** Pop. */
        public void method_22909() { if (stack.size() > 1) stack.pop(); }
        /** Translate. */
        public void method_46416(float dx, float dy, float dz) { float[] t = stack.peek(); t[0] += t[2] * dx; t[1] += t[3] * dy; }
        /** Scale. */
        public void method_22905(float sx, float sy, float sz) { float[] t = stack.peek(); t[2] *= sx; t[3] *= sy; }

        int x(float x) { float[] t = stack.peek(); return Math.round(t[0] + t[2] * x); }
        int y(float y) { float[] t = stack.peek(); return Math.round(t[1] + t[3] * y); }
    }

    public Pose method_51448() { return pose; }

    /** Enables the scissor (clip) rectangle. */
    public void method_44379(int x1, int y1, int x2, int y2) { scissors.push(new int[] {pose.x(x1), pose.y(y1), pose.x(x2), pose.y(y2)}); }
    /** Disables the last scissor. */
    public void method_44380() { scissors.poll(); }

    // ---- textures ----
    public void method_25290(class_2960 tex, int x, int y, float u, float v, int w, int h, int texW, int texH) { texture(tex, x, y, w, h, u, v); }
    public void method_25302(class_2960 tex, int x, int y, int u, int v, int w, int h) { texture(tex, x, y, w, h, u, v); }
    /**
     * uW, vH, texW and texH are ignored here, whereas the game uses them to scale the texture
     * region into w by h.
     */
    public void method_25293(class_2960 tex, int x, int y, int w, int h, float u, float v, int uW, int vH, int texW, int texH) { texture(tex, x, y, w, h, u, v); }

    // ---- fills ----
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        // Reversed corners are kept as given, unlike the game's fill, which swaps them, so record
        // sees a negative size.
        record(x1, y1, x2 - x1, y2 - y1, String.format("fill %d,%d to %d,%d #%08X", pose.x(x1), pose.y(y1), pose.x(x2), pose.y(y2), color));
    }

    /** Outline of a rectangle. */
    public void method_49601(int x, int y, int w, int h, int color) {
        record(x, y, w, h, String.format("outline %d,%d %dx%d #%08X", pose.x(x), pose.y(y), w, h, color));
    }

    // ---- strings ----
    public int method_25303(Font font, String text, int x, int y, int color) { return text(font, text, x, y, color); }
    public int method_51433(Font font, String text, int x, int y, int color, boolean shadow) { return text(font, text, x, y, color); }
    public int method_27535(Font font, class_2561 text, int x, int y, int color) { return text(font, text.getString(), x, y, color); }
    public int method_51439(Font font, class_2561 text, int x, int y, int color, boolean shadow) { return text(font, text.getString(), x, y, color); }
    public int method_51430(Font font, class_5481 text, int x, int y, int color, boolean shadow) { return text(font, text.text(), x, y, color); }
    public void method_25300(Font font, String text, int cx, int y, int color) { text(font, text, cx - font.method_1727(text) / 2, y, color); }
    public void method_27534(Font font, class_2561 text, int cx, int y, int color) { method_25300(font, text.getString(), cx, y, color); }

    /** Word-wrapped text. */
    public void method_51440(Font font, class_2561 text, int x, int y, int width, int color) {
        for (String line : font.wrap(text.getString(), width)) { text(font, line, x, y, color); y += font.field_2000; }
    }

    // ---- tooltips ----
    public void method_51438(Font font, class_2561 text, int x, int y) { tooltip(List.of(text), x, y); }
    public void method_51434(Font font, List<class_2561> lines, int x, int y) { tooltip(lines, x, y); }
    public void method_51437(Font font, List<class_2561> lines, Optional<?> image, int x, int y) { tooltip(lines, x, y); }

    // ---- recording ----
    private int text(Font font, String text, int x, int y, int color) {
        if (text.isEmpty()) return x;
        record(x, y, font.method_1727(text), font.field_2000, String.format("text \"%s\" at %d,%d #%06X", text, pose.x(x), pose.y(y), color & 0xFFFFFF));
        return x + font.method_1727(text);
    }

    /** Side-by-side repeats of one tile (same texture, row, size and uv) collapse into one line ending in " xN". */
    private void texture(class_2960 tex, int x, int y, int w, int h, float u, float v) {
        String id = String.valueOf(tex);
        String key = String.format("texture %s at %%d,%d %dx%d uv %d,%d%s", id, pose.y(y), w, h, (int) u, (int) v, exists(id) ? "" : " MISSING");
        int size = drawn.size();
        if (size > 0 && size == runEnd && key.equals(runKey) && pose.x(x) == runNextX) {
            runCount++;
            runNextX += pose.x(x + w) - pose.x(x);
            drawn.set(size - 1, String.format(key, runStartX) + " x" + runCount);
            return;
        }
        record(x, y, w, h, String.format(key, pose.x(x)));
        if (drawn.size() == size + 1) {
            runKey = key; runStartX = pose.x(x); runNextX = pose.x(x + w); runCount = 1; runEnd = drawn.size();
        }
    }

    private String runKey;
    private int runStartX, runNextX, runCount, runEnd = -1;

    private void tooltip(List<? extends class_2561> lines, int x, int y) {
        List<String> texts = new ArrayList<>();
        for (class_2561 line : lines) texts.add(line.getString());
        drawn.add(String.format("tooltip \"%s\" at %d,%d", String.join(" | ", texts), pose.x(x), pose.y(y)));
    }

    /** Adds the line unless the rectangle lies wholly outside the active scissor. */
    private void record(int x, int y, int w, int h, String line) {
        // Only the innermost scissor is tested, because pushed rectangles are not intersected with
        // the enclosing one as the game's scissor stack does.
        int[] s = scissors.peek();
        int x1 = pose.x(x), y1 = pose.y(y), x2 = pose.x(x + w), y2 = pose.y(y + h);
        if (s != null && (x2 <= s[0] || x1 >= s[2] || y2 <= s[1] || y1 >= s[3])) return;
        drawn.add(line);
    }

    /** Whether the texture "ns:path" is on the class path as assets/ns/path. */
    public static boolean exists(String id) {
        return PRESENT.computeIfAbsent(id, k -> {
            int colon = k.indexOf(':');
            String res = "assets/" + (colon < 0 ? "minecraft" : k.substring(0, colon)) + "/" + k.substring(colon + 1);
            ClassLoader cl = class_332.class.getClassLoader();
            return (cl != null ? cl.getResource(res) : ClassLoader.getSystemResource(res)) != null;
        });
    }
}
