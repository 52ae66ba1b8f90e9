/*
 * A button that draws only an icon region of its texture while hovered, and places its tooltip on
 * the current screen.
 */
package io.github.fentato.manas_ascendance.client;

import io.github.manasmods.tensura.client.screen.widgets.SimpleButton;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class HoverOverlayButton extends SimpleButton {
    /**
     * The source rectangle of the hover icon within the texture: its u and v corner, plus its
     * width and height.
     */
    private final int hoverIconU, hoverIconV, iconWidth, iconHeight;

    public HoverOverlayButton(int x, int y, int width, int height, class_2960 texture, int hoverIconU, int hoverIconV, int iconWidth, int iconHeight, class_2561 text, class_2561 tooltip, class_4185.class_4241 onPress) {
        super(x, y, width, height, texture, text, tooltip, onPress);
        this.hoverIconU = hoverIconU;
        this.hoverIconV = hoverIconV;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Nothing is drawn, tooltip included, unless renderCheck holds. There is no super call, so
        // the base button appearance is never drawn.
        if (this.renderCheck.get()) {
            class_310 mc = class_310.method_1551();
            class_437 screen = mc.field_1755;

            if (this.tooltip != null && screen != null && this.tooltipCheck.get()) {
                screen.method_47415(this.tooltip);
            }

            if (this.method_49606() && this.method_37303()) {
                // The final 90 and 166 are the texture sheet's size, so the u, v, width and height
                // above are pixel positions in that sheet.
                graphics.method_25290(this.texture, this.method_46426(), this.method_46427(), hoverIconU, hoverIconV, iconWidth, iconHeight, 90, 166);
            }
        }
    }
}
