// Stand-in for the game's single-line EditBox (typed text, hint, max length, responder), written from the mod's calls.
package net.minecraft;

import java.util.function.Consumer;
import net.minecraft.client.Font;
import net.minecraft.client.Widget;

public class class_342 extends Widget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private class_2561 hint;
    private boolean bordered = true;
    private int textColor = 0xE0E0E0;
    private Consumer<String> responder;

    public class_342(Font font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** Max length; a longer value is cut. */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) method_1852(value.substring(0, maxLength));
    }

    /** Hint shown while empty and unfocused. */
    public void method_47404(class_2561 hint) { this.hint = hint; }
    /** Bordered. */
    public void method_1858(boolean bordered) { this.bordered = bordered; }
    /** Text colour. */
    public void method_1868(int color) { this.textColor = color; }
    /** The value. */
    public String method_1882() { return value; }

    /** Sets the value (cut to the max length) and tells the responder. */
    public void method_1852(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
        if (responder != null) responder.accept(this.value);
    }

    /** Called with the new value on each change. */
    public void method_1863(Consumer<String> responder) { this.responder = responder; }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        int tx = bordered ? x + 4 : x, ty = bordered ? y + (height - 8) / 2 : y;
        if (bordered) graphics.method_49601(x, y, width, height, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
        if (value.isEmpty() && !focused && hint != null) {
            graphics.method_27535(font, hint, tx, ty, 0x808080);
        } else {
            graphics.method_51433(font, font.method_27523(value, width - (bordered ? 8 : 0)) + (focused ? "_" : ""), tx, ty, textColor, true);
        }
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        return method_37303() && contains(mx, my);
    }

    @Override
    public boolean charTyped(char c) {
        if (!focused || !method_37303() || c < ' ' || value.length() >= maxLength) return false;
        method_1852(value + c);
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode) {
        if (!focused || !method_37303() || keyCode != 259 || value.isEmpty()) return false;
        method_1852(value.substring(0, value.length() - 1));
        return true;
    }

    @Override
    protected String extra() { return " value \"" + value + "\""; }
}
