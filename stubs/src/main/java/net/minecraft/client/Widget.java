// Stand-in for the game's base of on-screen widgets (bounds, message, active/visible, hover, focus, tooltip), written from the mod's calls.
package net.minecraft.client;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_7919;

public abstract class Widget {
    protected int x, y, width, height;
    protected class_2561 message;
    /** Active (clickable). */
    public boolean field_22763 = true;
    /** Visible. */
    public boolean field_22764 = true;
    protected boolean hovered, focused;
    protected class_7919 tooltip;

    protected Widget(int x, int y, int width, int height, class_2561 message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }

    public int method_46426() { return x; }
    public int method_46427() { return y; }
    public int method_25368() { return width; }
    public int method_25364() { return height; }
    public class_2561 method_25369() { return message; }
    /** Hovered in the last render. */
    public boolean method_49606() { return hovered; }
    /** Active and visible. */
    public boolean method_37303() { return field_22763 && field_22764; }
    /** Active, visible and the point inside. */
    public boolean method_25405(double mx, double my) { return method_37303() && contains(mx, my); }
    public boolean method_25367() { return hovered || focused; }
    public void method_47400(class_7919 tooltip) { this.tooltip = tooltip; }

    protected abstract void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick);

    // ---- host side ----
    public boolean contains(double mx, double my) { return mx >= x && my >= y && mx < x + width && my < y + height; }
    public class_7919 tooltip() { return tooltip; }
    public boolean isFocused() { return focused; }
    public void setFocused(boolean focused) { this.focused = focused; }

    public void render(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        if (!field_22764) return;
        hovered = contains(mouseX, mouseY);
        method_48579(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Always false in this stub, whereas the game's widget, when active and visible and clicked
     * inside its bounds with a valid button, plays its click sound, runs its click handler and
     * returns true.
     */
    public boolean mouseClicked(double mx, double my, int button) { return false; }
    public boolean keyPressed(int keyCode) { return false; }
    public boolean charTyped(char c) { return false; }

    /** One line for the host's screen report. */
    public String describe() {
        Class<?> c = getClass();
        while (c.isAnonymousClass()) c = c.getSuperclass();
        String kind = switch (c.getSimpleName()) {
            case "class_4185" -> "Button";
            case "class_342" -> "EditBox";
            case "class_7529" -> "MultiLineEditBox";
            default -> c.getSimpleName();
        };
        String text = message == null ? "" : message.getString();
        return kind + " \"" + text + "\"" + extra() + " at " + x + "," + y + " " + width + "x" + height
                + (field_22763 ? " active" : " inactive") + (field_22764 ? " visible" : " hidden") + (focused ? " focused" : "")
                + (tooltip != null ? " tooltip \"" + tooltip.message().getString() + "\"" : "");
    }

    protected String extra() { return ""; }
}
