// Stand-in for Tensura's settings screen: an empty panel (the mod only opens it).
package io.github.manasmods.tensura.client.screen;

import io.github.manasmods.tensura.client.screen.templates.SimpleScreen;
import net.minecraft.class_2561;

public class SettingsScreen extends SimpleScreen {
    public SettingsScreen() {
        super(class_2561.method_43470("Settings"), 176, 166);
    }
}
