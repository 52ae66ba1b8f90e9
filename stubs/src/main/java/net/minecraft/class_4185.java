// Stand-in for the game's Button widget (with its OnPress callback), written from the mod's calls.
package net.minecraft;

import java.util.function.Supplier;
import net.minecraft.client.Font;
import net.minecraft.client.Widget;

public class class_4185 extends Widget {
    /** OnPress. */
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /** Builds the narration from the default one. */
    public interface Narration {
        class_5250 create(Supplier<class_5250> defaultNarration);
    }

    protected final class_4241 onPress;

    public class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress, Narration narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.method_25294(x, y, x + width, y + height, method_37303() ? 0xFF6F6F6F : 0xFF2F2F2F);
        graphics.method_27534(Font.INSTANCE, message, x + width / 2, y + (height - 8) / 2, field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        if (button != 0 || !method_37303() || !contains(mx, my)) return false;
        onPress.onPress(this);
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode) {
        // Enter, keypad Enter and space press a focused button.
        if (!method_37303() || (keyCode != 257 && keyCode != 335 && keyCode != 32)) return false;
        onPress.onPress(this);
        return true;
    }
}
