// Stand-in for the game's Screen (init, render, widgets, clicks, keys, typed text, closing), written from the mod's calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Font;
import net.minecraft.client.Widget;

public class class_437 {
    protected final class_2561 title;
    /** The client. */
    public class_310 field_22787;
    /** Width and height. */
    public int field_22789, field_22790;
    /** Font. */
    public Font field_22793;
    private final List<Widget> widgets = new ArrayList<>();
    private class_7919 nextTooltip;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    /** Init; widgets are added here. */
    protected void method_25426() {
    }

    /** Adds a widget that is drawn and takes input. */
    public <T extends Widget> T method_37063(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** Shows this tooltip at the mouse after the next render pass. */
    public void method_47415(class_7919 tooltip) {
        nextTooltip = tooltip;
    }

    /** Render: background, widgets, queued tooltip. */
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        method_25420(graphics, mouseX, mouseY, partialTick);
        renderWidgets(graphics, mouseX, mouseY, partialTick);
        renderQueuedTooltip(graphics, mouseX, mouseY);
    }

    /** Background. */
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
    }

    /** Mouse clicked: the first widget that takes it gets the focus. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (Widget w : widgets) {
            if (w.mouseClicked(mouseX, mouseY, button)) {
                focus(w);
                return true;
            }
        }
        focus(null);
        return false;
    }

    /** Mouse dragged. */
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) { return false; }
    /** Mouse released. */
    public boolean method_25406(double mouseX, double mouseY, int button) { return false; }
    /** Mouse scrolled. */
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }

    // ---- host side ----
    public void init(class_310 minecraft, int width, int height) {
        field_22787 = minecraft;
        field_22793 = Font.INSTANCE;
        field_22789 = width;
        field_22790 = height;
        widgets.clear();
        method_25426();
    }

    protected void renderWidgets(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        for (Widget w : new ArrayList<>(widgets)) {
            w.render(graphics, mouseX, mouseY, partialTick);
            if (w.field_22764 && w.method_49606() && w.tooltip() != null) nextTooltip = w.tooltip();
        }
    }

    protected void renderQueuedTooltip(class_332 graphics, int mouseX, int mouseY) {
        if (nextTooltip != null) graphics.method_51438(field_22793, nextTooltip.message(), mouseX, mouseY);
        nextTooltip = null;
    }

    /** Escape closes; other keys go to the focused widget. */
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) {
            onClose();
            return true;
        }
        Widget f = focused();
        return f != null && f.keyPressed(keyCode);
    }

    public boolean charTyped(char c, int modifiers) {
        Widget f = focused();
        return f != null && f.charTyped(c);
    }

    public void onClose() {
        field_22787.method_1507(null);
    }

    public class_2561 title() { return title; }
    public List<Widget> widgets() { return widgets; }

    public Widget focused() {
        for (Widget w : widgets) if (w.isFocused()) return w;
        return null;
    }

    private void focus(Widget target) {
        for (Widget w : widgets) w.setFocused(w == target);
    }
}
