/*
 * Hub screen that places six icon buttons around the centre of a 256 by 256 background, each
 * routing through openMenu with an index. openMenu looks up the player's faction, opens the
 * matching screen and plays a sound. Index 3 goes through openMeetingMenu, which chooses a
 * MeetingScreen view from the player's hero or demon lord status, or sends a refusal message.
 */
package io.github.fentato.manas_ascendance.client.screen;

import io.github.fentato.manas_ascendance.client.HoverOverlayButton;
import io.github.fentato.manas_ascendance.client.helper.ClientFactionCache;
import io.github.fentato.manas_ascendance.util.Faction;
import io.github.fentato.manas_ascendance.util.ServerTitle;
import io.github.manasmods.tensura.client.screen.SettingsScreen;
import io.github.manasmods.tensura.client.screen.templates.SimpleScreen;

import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;

public class MainMenuScreen extends SimpleScreen {
    protected final class_2960 BACKGROUND = class_2960.method_60655("manas_ascendance", "textures/gui/main_menu/main_menu.png");
    protected final class_2960 ICONS = class_2960.method_60655("manas_ascendance", "textures/gui/main_menu/main_menu_icons.png");
    private static final class_2960 RETURN_BUTTON = class_2960.method_60655("manas_ascendance", "textures/gui/return.png");

    public MainMenuScreen() {
        super(class_2561.method_43470("Main Menu"), 256, 256);
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        int centerX = guiLeft + imageWidth / 2;
        int centerY = guiTop + imageHeight / 2;

        int buttonW = 27;
        int buttonH = 27;
        int spacingY = 85;
        int spacingX = 75;

        // Offsets use integer halves (85/2 = 42, 27/2 = 13). Relative to the centre this gives
        // world info at (+36, -58), faction at (-14, -59), challenges at (-14, +33), meeting at
        // (-15, -14), demon lords at (+32, -13) and heroes at (-60, -13).
        this.method_37063(new HoverOverlayButton(centerX + spacingX - 39, centerY - spacingY / 2 - 16, 27, 27,
                ICONS, 50, 142, 24, 24, class_2561.method_43470(""), class_2561.method_43471("manas_ascendance.menu.world_info"), btn -> openMenu(0)));

        this.method_37063(new HoverOverlayButton(centerX - buttonW / 2 - 1, centerY - spacingY - buttonH / 2 + 39, 27, 27,
                ICONS, 56, 28, 27, 27, class_2561.method_43470(""), class_2561.method_43471("manas_ascendance.menu.faction"), btn -> openMenu(1)));

        this.method_37063(new HoverOverlayButton(centerX - buttonW / 2 - 1, centerY + spacingY - buttonH / 2 - 39, 27, 28,
                ICONS, 56, 84, 27, 27, class_2561.method_43470(""), class_2561.method_43471("manas_ascendance.menu.challenges"), btn -> openMenu(2)));

        this.method_37063(new HoverOverlayButton(centerX - 15, centerY - 14, 29, 29,
                        ICONS, 60, 112, 29, 29, class_2561.method_43470(""), class_2561.method_43471("manas_ascendance.menu.meeting"),
                btn -> openMenu(3)));

        this.method_37063(new HoverOverlayButton(centerX - spacingX - buttonW / 2 + 120, centerY + spacingY / 2 - buttonH / 2 - 42, 27, 27,
                ICONS, 56, 56, 27, 27, class_2561.method_43470(""), class_2561.method_43471("manas_ascendance.menu.demon_lords"), btn -> openMenu(4)));

        this.method_37063(new HoverOverlayButton(centerX - spacingX - buttonW / 2 + 28, centerY + spacingY / 2 - buttonH / 2 - 42, 27, 27,
                ICONS, 56, 0, 27, 27, class_2561.method_43470(""), class_2561.method_43471("manas_ascendance.menu.heroes"), btn -> openMenu(6)));
    }

    @Override
    public void method_25420(class_332 graphics, int mX, int mY, float partialTick) {
        graphics.method_25302(BACKGROUND, guiLeft, guiTop, 0, 0, imageWidth, imageHeight);
    }

    public void openMeetingMenu() {
        // Hero status is tested first, so a player who is both hero and demon lord always gets the
        // HERO view.
        if (ClientFactionCache.isHero(player.method_5667())) {
            class_310.method_1551().method_1507(new MeetingScreen(MeetingScreen.ViewMode.HERO));
        } else if (ClientFactionCache.isDemonLord(player.method_5667())) {
            class_310.method_1551().method_1507(new MeetingScreen(MeetingScreen.ViewMode.DEMON_LORD));
        } else {
            // The refusal goes to the player as a message with a formatting applied, and no screen
            // change happens.
            player.method_7353(class_2561.method_43471("manas_ascendance.menu.access_unauthorized").method_27692(class_124.field_1061), false);
        }
    }

    private void openMenu(int index) {
        Faction faction = ClientFactionCache.getFaction(player.method_5667());
        // A player with no cached faction is treated as HOLY for the constructor argument.
        if (faction == null) faction = Faction.HOLY;

        switch (index) {
            case 0 -> class_310.method_1551().method_1507(new WorldInfoMenuScreen());
            case 1 -> class_310.method_1551().method_1507(new FactionMenuScreen(faction));
            case 2 -> class_310.method_1551().method_1507(new ChallengeMenuScreen());
            // Index 5 has a case but none of the buttons added in setup passes it.
            case 3 -> {openMeetingMenu();}
            case 4 -> class_310.method_1551().method_1507(new TitleHolderMenuScreen(ServerTitle.DEMON_LORD));
            case 5 -> class_310.method_1551().method_1507(new SettingsScreen());
            case 6 -> class_310.method_1551().method_1507(new TitleHolderMenuScreen(ServerTitle.HERO));
        }

        // The sound plays after every index, including a refused meeting request and any index
        // with no matching case.
        class_310.method_1551().method_1483().method_4873(
                class_1109.method_47978(class_3417.field_15015, 1.0f));
    }

}
