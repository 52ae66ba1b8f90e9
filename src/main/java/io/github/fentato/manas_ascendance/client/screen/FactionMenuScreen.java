/*
 * Shows the player's own faction as a header plus a list of its members, read from
 * ClientFactionCache, with a return button back to MainMenuScreen. Setup rebuilds the member list
 * once, while each render pass draws the cached entries and also stores the return button's
 * position and hover state. The click handler and renderTooltip then read that stored state, so
 * they act on whatever the most recent render computed. The faction passed to the constructor is
 * not kept; the faction shown is always looked up again from the cache by the player's UUID.
 */
package io.github.fentato.manas_ascendance.client.screen;

import io.github.fentato.manas_ascendance.client.helper.ClientFactionCache;
import io.github.fentato.manas_ascendance.client.helper.ScreenHelper;
import io.github.fentato.manas_ascendance.util.Faction;
import io.github.manasmods.tensura.client.screen.templates.SimpleScreen;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;

public class FactionMenuScreen extends SimpleScreen {

    protected static final class_2960 BACKGROUND = class_2960.method_60655("manas_ascendance", "textures/gui/faction/faction_menu.png");
    protected static final class_2960 MEMBER_ENTRY = class_2960.method_60655("manas_ascendance", "textures/gui/faction/faction_member_entry.png");

    private static final class_2960 RETURN_BUTTON = class_2960.method_60655("manas_ascendance", "textures/gui/return.png");

    private static final int BG_WIDTH = 125;
    private static final int BG_HEIGHT = 185;
    private static final int ENTRY_WIDTH = 116;
    private static final int ENTRY_HEIGHT = 15;

    private static final int MEMBER_LIST_X = 5;
    private static final int MEMBER_LIST_Y = 30;
    private static final int MEMBER_LIST_VISIBLE = 10;
    private static final int ENTRY_SPACING = 0;

    /**
     * Holds at most MEMBER_LIST_VISIBLE entries, highest reputation first. selfEntry is kept apart
     * and can point at an object that is also in this list.
     */
    private final List<FactionMemberEntry> memberEntries = new ArrayList<>();
    private FactionMemberEntry selfEntry = null;

    public FactionMenuScreen(Faction faction) {
        super(class_2561.method_43470("Faction Menu"), BG_WIDTH, BG_HEIGHT);
    }

    @Override
    protected void method_25426() {
        // The list is rebuilt only here, so reputation or membership changes in the cache appear
        // only when this override runs again.
        super.method_25426();
        rebuildMemberList();
    }

    private void rebuildMemberList() {
        memberEntries.clear();
        selfEntry = null;

        // With no player both fields stay cleared, so render draws no rows and no self row.
        if (field_22787 == null || field_22787.field_1724 == null) return;

        UUID playerUUID = field_22787.field_1724.method_5667();
        Faction faction = ClientFactionCache.getFaction(playerUUID);
        if (faction == null) return;

        List<UUID> members = ClientFactionCache.getMembers(faction);

        List<FactionMemberEntry> all = new ArrayList<>();
        for (UUID memberUUID : members) {
            int rep = ClientFactionCache.getReputation(memberUUID);
            FactionMemberEntry entry = new FactionMemberEntry(memberUUID, rep);
            // Each entry asks ScreenHelper for its skin and name. renderMemberEntry copes with a
            // skin that is still null by drawing a grey placeholder square.
            ScreenHelper.fetchSkinAndName(entry);
            // The player's entry is captured from the full member list, so the self row at the
            // bottom still appears when the player ranks below the visible top ten.
            if (memberUUID.equals(playerUUID)) {
                selfEntry = entry;
            }
            all.add(entry);
        }

        // Sorts by reputation, highest first. List.sort is stable, so members with equal
        // reputation keep the order the cache returned.
        all.sort((a, b) -> Double.compare(b.reputation, a.reputation));
        // With 14 members the 10 highest are kept; with 3 members all 3 are kept. The cap guards
        // subList against an end index past the list size.
        memberEntries.addAll(all.subList(0, Math.min(MEMBER_LIST_VISIBLE, all.size())));
    }

    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.method_25290(BACKGROUND, this.guiLeft, this.guiTop, 0f, 0f, BG_WIDTH, BG_HEIGHT, BG_WIDTH, BG_HEIGHT);

        if (field_22787 == null || field_22787.field_1724 == null) return;

        Faction faction = ClientFactionCache.getFaction(field_22787.field_1724.method_5667());

        int centerX = this.guiLeft + BG_WIDTH / 2;

        if (faction != null) {
            Color color = switch (faction) {
                case MAJIN -> Color.MAGENTA;
                case HOLY -> Color.YELLOW;
                case CHAOS -> Color.RED;
                // Any faction value other than the three named ones gets a white header.
                default -> Color.WHITE;
            };
            graphics.method_27534(field_22793, faction.getName().method_54663(color.getRGB()), centerX, guiTop - 10, color.getRGB());
        } else {
            graphics.method_27534(field_22793, class_2561.method_43470("No Faction"), centerX, guiTop - 10, 0xAAAAAA);
        }

        int listX = guiLeft + MEMBER_LIST_X;
        // 30 - 25 puts the first row 5 pixels below guiTop. Ten 15-pixel rows with no gap fill
        // guiTop+5 to guiTop+155.
        int listY = guiTop + MEMBER_LIST_Y - 25;

        for (int i = 0; i < memberEntries.size(); i++) {
            int entryY = listY + i * (ENTRY_HEIGHT);
            renderMemberEntry(graphics, memberEntries.get(i), listX, entryY, mouseX, mouseY, false);
        }

        if (selfEntry != null) {
            // 185 - 15 - 8 + 3 draws the self row at guiTop+165, below the tenth ranked row.
            int selfY = guiTop + BG_HEIGHT - 15 - 8;
            renderMemberEntry(graphics, selfEntry, listX, selfY + 3, mouseX, mouseY, true);
        }

        int headerY = guiTop - 10;
        returnButtonX = guiLeft;
        // -10 - 2 + 197 puts the button at guiTop+185, at the background's bottom edge.
        returnButtonY = headerY - 2 + 197;

        // Inclusive bounds, so the hot area is 19 by 11 pixels over the 18 by 10 icon.
        returnButtonHovered = mouseX >= returnButtonX && mouseX <= returnButtonX + 18 &&
                mouseY >= returnButtonY && mouseY <= returnButtonY + 10;

        // The tooltip position updates only while hovered; otherwise it keeps the last hovered
        // spot, which renderTooltip ignores because the flag is false.
        if (returnButtonHovered) {
            returnButtonTooltipMouseX = mouseX;
            returnButtonTooltipMouseY = mouseY;
        }

        graphics.method_25290(RETURN_BUTTON, returnButtonX, returnButtonY, 0f, 0f, 18, 10, 18, 10);
    }

    private int returnButtonX;
    private int returnButtonY;
    private static final int RETURN_BUTTON_WIDTH = 36;
    private static final int RETURN_BUTTON_HEIGHT = 14;
    private boolean returnButtonHovered = false;
    private int returnButtonTooltipMouseX;
    private int returnButtonTooltipMouseY;

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Reuses the box that render stored in returnButtonX/Y, so this test only matches the
        // drawn icon if both keep the same 18 by 10 size.
        if (mouseX >= returnButtonX && mouseX <= returnButtonX + 18 &&
                mouseY >= returnButtonY && mouseY <= returnButtonY + 10) {

            class_310.method_1551().method_1507(new MainMenuScreen());
            class_310.method_1551().method_1483().method_4873(
                    class_1109.method_47978(class_3417.field_15015, 1.0f));
            // Returning true consumes the click, so super never sees clicks on the return button.
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    private void renderMemberEntry(class_332 graphics, FactionMemberEntry entry, int x, int y, int mouseX, int mouseY, boolean isSelf) {
        graphics.method_25290(MEMBER_ENTRY, x, y, 0f, 0f, ENTRY_WIDTH, ENTRY_HEIGHT, ENTRY_WIDTH, ENTRY_HEIGHT);

        // The head sits at x+35, so nameX is x+48 and maxNameWidth is 116 - 48 - 2 = 66 pixels.
        // The name is then drawn 3 pixels further right, at x+51.
        int headSize = 10;
        int headX = x + 35;
        int headY = y + 1;

        graphics.method_51439(field_22793,
                ScreenHelper.getShortenedNumber(entry.reputation),
                x + 2, y + 4,
                isSelf ? 0xFFFF55 : 0xFFFFFF, false);

        if (entry.cachedSkin != null) {
            ScreenHelper.renderPlayerHead(graphics, entry.cachedSkin, headX, headY + 1, headSize);
        } else {
            graphics.method_25294(headX, headY + 1, headX + headSize, headY + headSize, 0x55AAAAAA);
        }

        int nameX = headX + headSize + 3;
        int maxNameWidth = ENTRY_WIDTH - (nameX - x) - 2;
        String name = entry.displayName;
        if (field_22793.method_1727(name) > maxNameWidth) {
            // Drops one trailing character at a time until the text plus the ellipsis fits in 66
            // pixels, but always keeps at least one character, so a very wide first glyph can
            // still overflow.
            while (name.length() > 1 && field_22793.method_1727(name + "…") > maxNameWidth) {
                name = name.substring(0, name.length() - 1);
            }
            name = name + "…";
        }
        graphics.method_51433(field_22793, name, nameX + 3, y + 4, isSelf ? 0xFFFFFF : 0xDDDDDD, false);

        if (mouseX >= x && mouseX <= x + ENTRY_WIDTH &&
                mouseY >= y && mouseY <= y + ENTRY_HEIGHT) {

            List<class_2561> tooltip = new ArrayList<>();
            tooltip.add(class_2561.method_43470(entry.displayName).method_54663(0xFFFF55));
            // The cast truncates toward zero, so 12.9 reputation shows as 12, while the row text
            // uses ScreenHelper's shortened form.
            tooltip.add(class_2561.method_43469("manas_ascendance.menu.reputation", (int) entry.reputation).method_54663(0xAAAAAA));

            graphics.method_51437(field_22793, tooltip, Optional.empty(), mouseX, mouseY);
        }
    }

    /**
     * Draws the return tooltip using the hover flag and mouse position stored by the last render
     * pass; the mX and mY arguments are not used.
     */
    public void renderTooltip(class_332 graphics, int mX, int mY) {
        if (returnButtonHovered) {
            graphics.method_51438(field_22793, class_2561.method_43471("manas_ascendance.menu.return"), returnButtonTooltipMouseX, returnButtonTooltipMouseY);
        }
    }

    /**
     * Adds a mutable reputation value to ScreenHelper's player entry; the list is sorted on it,
     * the row text shows it shortened, and the tooltip shows it as a whole number.
     */
    public static class FactionMemberEntry extends ScreenHelper.PlayerEntry {
        public double reputation;

        public FactionMemberEntry(UUID uuid, double reputation) {
            super(uuid);
            this.reputation = reputation;
        }
    }
}
