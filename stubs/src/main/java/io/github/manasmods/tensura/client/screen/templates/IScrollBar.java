// Stand-in for Tensura's IScrollBar template (a vertical scroll bar over a list), written from the mod's implementations and calls.
package io.github.manasmods.tensura.client.screen.templates;

import net.minecraft.class_2960;
import net.minecraft.class_332;

public interface IScrollBar {
    int getScrollBarX();
    int getScrollBarY();
    /** Track length in pixels. */
    int getScrollBarTotalSpace();
    int getScrollBarListSize();
    /** Rows shown at once. */
    int getScrollBarRenderCount();
    /** Scroll position, 0 (top) to 1 (bottom). */
    float getScrollOffset();
    boolean isScrolling();
    void setListStartIndex(int index);
    void setScrolling(boolean scrolling);
    void setScrollOffset(float offset);
    class_2960 getScrollBarTexture();
    int getScrollBarTextureWidth();
    int getScrollBarTextureHeight();

    default int getScrollBarWidth() { return 6; }
    default int getScrollBarHeight() { return 13; }
    /** Only a list longer than the rows shown scrolls. */
    default boolean isScrollBarActive() { return getScrollBarListSize() > getScrollBarRenderCount(); }

    default void renderScrollBar(class_332 graphics, int mouseX, int mouseY) {
        renderScrollBar(graphics, mouseX, mouseY, 0, 0, getScrollBarWidth(), 0);
    }

    /** Draws the handle: texture frame (u, v) while the list scrolls, (inactiveU, inactiveV) otherwise. */
    default void renderScrollBar(class_332 graphics, int mouseX, int mouseY, int u, int v, int inactiveU, int inactiveV) {
        boolean active = isScrollBarActive();
        float offset = Math.max(0, Math.min(1, getScrollOffset()));
        int y = getScrollBarY() + Math.round((getScrollBarTotalSpace() - getScrollBarHeight()) * offset);
        graphics.method_25290(getScrollBarTexture(), getScrollBarX(), y, active ? u : inactiveU, active ? v : inactiveV,
                getScrollBarWidth(), getScrollBarHeight(), getScrollBarTextureWidth(), getScrollBarTextureHeight());
    }

    /** A click on the track starts dragging the handle there. */
    default boolean clickedScrollBar(double mouseX, double mouseY) {
        if (!isScrollBarActive() || mouseX < getScrollBarX() || mouseX > getScrollBarX() + getScrollBarWidth()
                || mouseY < getScrollBarY() || mouseY > getScrollBarY() + getScrollBarTotalSpace()) return false;
        setScrolling(true);
        return draggedScrollBar(mouseY);
    }

    default boolean draggedScrollBar(double mouseY) {
        if (!isScrolling()) return false;
        float space = Math.max(1, getScrollBarTotalSpace() - getScrollBarHeight());
        scrollTo((float) ((mouseY - getScrollBarY() - getScrollBarHeight() / 2.0) / space));
        return true;
    }

    /** The wheel moves one row per notch (positive = up). */
    default boolean scrolledScrollBar(double delta) {
        if (!isScrollBarActive()) return false;
        scrollTo((float) (getScrollOffset() - delta / (getScrollBarListSize() - getScrollBarRenderCount())));
        return true;
    }

    private void scrollTo(float offset) {
        offset = Math.max(0, Math.min(1, offset));
        setScrollOffset(offset);
        setListStartIndex(Math.round(offset * Math.max(0, getScrollBarListSize() - getScrollBarRenderCount())));
    }
}
