// Stand-in for the game's MultiLineEditBox (wrapped typed text, placeholder, character limit), written from the mod's calls.
package net.minecraft;

import net.minecraft.client.Font;
import net.minecraft.client.Widget;

/**
 * Imitates a multi-line edit box whose text only grows or shrinks at its end. The game's widget
 * also keeps a cursor and selection, moves them with the arrow keys and scrolls its contents,
 * which this stub does not.
 */
public class class_7529 extends Widget {
    private final Font font;
    private final class_2561 placeholder;
    private String value = "";
    private int limit = Integer.MAX_VALUE;

    public class_7529(Font font, int x, int y, int width, int height, class_2561 placeholder, class_2561 message) {
        super(x, y, width, height, message);
        this.font = font;
        this.placeholder = placeholder;
    }

    /** Character limit. */
    public void method_44402(int limit) { this.limit = limit; }
    /** The value. */
    public String method_44405() { return value; }
    /** Sets the value, cut to the limit. */
    public void method_44400(String value) { this.value = value.length() > limit ? value.substring(0, limit) : value; }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        method_44389(graphics, mouseX, mouseY, partialTick);
    }

    /** Draws the box and its wrapped contents (or the placeholder while empty). */
    protected void method_44389(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.method_49601(x, y, width, height, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
        if (value.isEmpty() && !focused) {
            graphics.method_27535(font, placeholder, x + 4, y + 4, 0x808080);
            return;
        }
        int ly = y + 4;
        for (String line : font.wrap(value + (focused ? "_" : ""), width - 8)) {
            graphics.method_51433(font, line, x + 4, ly, 0xE0E0E0, false);
            ly += font.field_2000;
        }
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        return method_37303() && contains(mx, my);
    }

    @Override
    public boolean charTyped(char c) {
        if (!focused || !method_37303() || c < ' ' || value.length() >= limit) return false;
        value += c;
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode) {
        if (!focused || !method_37303()) return false;
        if (keyCode == 259 && !value.isEmpty()) value = value.substring(0, value.length() - 1);
        else if ((keyCode == 257 || keyCode == 335) && value.length() < limit) value += "\n";
        else return false;
        return true;
    }

    @Override
    protected String extra() { return " value \"" + value.replace("\n", "\\n") + "\""; }
}
