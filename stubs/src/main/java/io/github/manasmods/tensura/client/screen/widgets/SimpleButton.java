// Stand-in for Tensura's SimpleButton (a textured button with a tooltip and render/tooltip checks), written from the mod's calls.
package io.github.manasmods.tensura.client.screen.widgets;

import java.util.function.Supplier;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_7919;
import net.minecraft.client.Font;

public class SimpleButton extends class_4185 {
    protected final class_2960 texture;
    /** Whether the button draws at all. */
    public Supplier<Boolean> renderCheck = () -> true;
    /** Whether its tooltip shows (while hovered by default). */
    public Supplier<Boolean> tooltipCheck = this::method_49606;

    public SimpleButton(int x, int y, int width, int height, class_2960 texture, class_2561 text, class_2561 tooltip, class_4241 onPress) {
        super(x, y, width, height, text, onPress, narration -> narration.get());
        this.texture = texture;
        this.tooltip = tooltip == null ? null : class_7919.method_47407(tooltip);
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        if (!renderCheck.get()) return;
        graphics.method_25290(texture, x, y, 0, hovered ? height : 0, width, height, width, height * 2);
        graphics.method_27534(Font.INSTANCE, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFF);
    }
}
