// Stand-in for Tensura's SimpleScreen GUI template (a centred image-sized panel for the local player), written from the mod's calls.
package io.github.manasmods.tensura.client.screen.templates;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class SimpleScreen extends class_437 {
    protected final int imageWidth, imageHeight;
    protected int guiLeft, guiTop;
    /** The local player, taken when the screen is created. */
    protected final class_1657 player;

    public SimpleScreen(class_2561 title, int imageWidth, int imageHeight) {
        super(title);
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.player = class_310.method_1551().field_1724;
    }

    @Override
    protected void method_25426() {
        guiLeft = (field_22789 - imageWidth) / 2;
        guiTop = (field_22790 - imageHeight) / 2;
    }

    /** Background, main part (widgets), the screen's tooltip, then a queued widget tooltip. */
    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        method_25420(graphics, mouseX, mouseY, partialTick);
        renderMain(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);
        renderQueuedTooltip(graphics, mouseX, mouseY);
    }

    /** Draws the widgets. */
    public void renderMain(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        renderWidgets(graphics, mouseX, mouseY, partialTick);
    }

    /** Screen-specific tooltips, drawn after everything else. */
    public void renderTooltip(class_332 graphics, int mouseX, int mouseY) {
    }
}
