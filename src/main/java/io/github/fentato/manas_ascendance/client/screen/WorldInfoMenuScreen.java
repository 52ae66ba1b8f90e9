/*
 * Draws a fixed 160 by 127 world info panel with four parts: a two-colour bar comparing demon and
 * hero influence, a line counting challenges won for each title, two perk lists split by faction,
 * and a return button below the panel. The values are read from ClientFactionCache once, when the
 * screen is built, and are not reloaded while it stays open. Each background pass lays out the
 * perk rows and records which perk and whether the return button are under the mouse.
 * renderTooltip then reads those fields, so it has to follow that pass. Clicks, drags and wheel
 * input are offered to the scroll bar first; listStartIndex, set through setListStartIndex, is the
 * first row drawn in both lists.
 */
package io.github.fentato.manas_ascendance.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import io.github.fentato.manas_ascendance.client.helper.ClientFactionCache;
import io.github.fentato.manas_ascendance.util.Faction;
import io.github.fentato.manas_ascendance.util.Perks;
import io.github.fentato.manas_ascendance.util.ServerTitle;
import io.github.manasmods.tensura.client.screen.templates.IScrollBar;
import io.github.manasmods.tensura.client.screen.templates.SimpleScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_5250;
import net.minecraft.class_5481;

public class WorldInfoMenuScreen extends SimpleScreen implements IScrollBar {
    protected static final class_2960 MAIN_BACKGROUND =
            class_2960.method_60655("manas_ascendance", "textures/gui/world_info/world_info.png");
    protected static final class_2960 WIDGETS =
            class_2960.method_60655("manas_ascendance", "textures/gui/world_info/world_info_widgets.png");
    private final static class_2960 RETURN_BUTTON = class_2960.method_60655("manas_ascendance",
            "textures/gui/return.png");

    private final int mainWidth = 160;
    private final int mainHeight = 127;

    private static final int BAR_X = 18;
    private static final int BAR_Y = 6;
    private static final int BAR_WIDTH = 114;
    private static final int BAR_HEIGHT = 13;
    private static final int WIDGETS_TEX_WIDTH = 8;
    private static final int WIDGETS_TEX_HEIGHT = 13;
    private static final int BAR_TILE_WIDTH = 4;
    private static final int BAR_TRACK_U = 0;
    /**
     * The widget texture is 8 pixels wide, holding two 4-pixel columns: u 0 is the empty track and
     * u 4 is the fill.
     */
    private static final int BAR_FILL_U = 4;

    private static final int CHALLENGES_BOX_X = 16;
    private static final int CHALLENGES_BOX_Y = 22;
    private static final int CHALLENGES_BOX_WIDTH = 107;
    private static final int CHALLENGES_BOX_HEIGHT = 10;

    private static final int PANEL_Y = 38;
    private static final int LEFT_PANEL_X = 6;
    private static final int LEFT_PANEL_WIDTH = 57;
    private static final int RIGHT_PANEL_X = 67;
    private static final int RIGHT_PANEL_WIDTH = 54;
    private static final int PERK_ROW_HEIGHT = 20;
    private static final int PERK_ICON_SIZE = 16;
    private static final int PERK_PADDING = 4;

    private static final int COLOR_WHITE = 0xFFFFFFFF;
    private static final int COLOR_GRAY = 0xFFAAAAAA;
    private static final int COLOR_GOLD = 0xFFFFD766;

    private final UUID playerId;
    private Faction playerFaction;
    private double demonInfluence;
    private double heroInfluence;
    private int demonLordChallengesWon;
    private int heroChallengesWon;

    /**
     * Rebuilt by refreshData and mutated each frame by renderPerkPanel, which stores every entry's
     * laid-out rectangle back on it.
     */
    private final List<PerkEntry> majinPerks = new ArrayList<>();
    private final List<PerkEntry> holyPerks = new ArrayList<>();

    /**
     * Reset to null at the start of each background pass and set again only if a visible row is
     * under the mouse, so a stale perk never outlives one frame.
     */
    private PerkEntry hoveredPerk;

    private float scrollOffset = 0;
    private boolean isScrolling = false;
    private int listStartIndex = 0;

    private static final int RETURN_BUTTON_WIDTH = 36;
    private static final int RETURN_BUTTON_HEIGHT = 14;
    private int returnButtonX, returnButtonY;
    private boolean returnButtonHovered = false;
    private int returnButtonTooltipMouseX, returnButtonTooltipMouseY;

    public WorldInfoMenuScreen() {
        super(class_2561.method_43471("manas_ascendance.screen.world_info"), 160, 127);
        // refreshData is called only here, so the screen shows a snapshot taken when it opens.
        this.playerId = this.player.method_5667();
        this.refreshData();
    }

    private void refreshData() {
        this.demonInfluence = ClientFactionCache.getDemonInfluence();
        this.heroInfluence = ClientFactionCache.getHeroInfluence();
        this.playerFaction = ClientFactionCache.getFaction(this.playerId);
        this.demonLordChallengesWon = ClientFactionCache.getChallengesWon(ServerTitle.DEMON_LORD);
        this.heroChallengesWon = ClientFactionCache.getChallengesWon(ServerTitle.HERO);
        // Clearing first keeps a repeated call from duplicating rows.
        this.majinPerks.clear();
        this.holyPerks.clear();
        for (Perks perk : Perks.values()) {
            // Perks whose faction is neither MAJIN nor HOLY are left out of both lists.
            if (perk.getFaction() == Faction.MAJIN) this.majinPerks.add(new PerkEntry(perk));
            else if (perk.getFaction() == Faction.HOLY) this.holyPerks.add(new PerkEntry(perk));
        }
    }

    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.method_25290(MAIN_BACKGROUND, this.guiLeft, this.guiTop, 0, 0, mainWidth, mainHeight, mainWidth, mainHeight);

        // Must come before the perk panels, which set it again when a row is hovered.
        this.hoveredPerk = null;
        this.renderInfluenceBar(graphics);
        this.renderChallengesRow(graphics);
        this.renderPerkPanel(graphics, mouseX, mouseY, this.majinPerks, LEFT_PANEL_X, LEFT_PANEL_WIDTH);
        this.renderPerkPanel(graphics, mouseX, mouseY, this.holyPerks, RIGHT_PANEL_X, RIGHT_PANEL_WIDTH);

        this.renderScrollBar(graphics, mouseX, mouseY);

        int headerY = this.guiTop - 10;
        this.returnButtonX = this.guiLeft;
        // Works out to guiTop + 128, one pixel below the 127-pixel background.
        this.returnButtonY = headerY - 2 + 140;

        String title = class_2561.method_43471("manas_ascendance.menu.world_info").getString();
        // Centres the title over the 160-pixel panel; a title 60 pixels wide starts at guiLeft +
        // 50.
        int titleX = this.guiLeft + (this.mainWidth - this.field_22793.method_1727(title)) / 2;
        graphics.method_25303(this.field_22793, title, titleX, headerY, 0xFFFFFF);

        // The hit box is the 18 by 10 button image with inclusive edges, the same test
        // method_25402 uses for clicks.
        this.returnButtonHovered = mouseX >= returnButtonX && mouseX <= returnButtonX + 18 &&
                mouseY >= returnButtonY && mouseY <= returnButtonY + 10;
        if (this.returnButtonHovered) {
            // The pointer position is kept here so the return tooltip is drawn where the pointer
            // was when it last hovered the button.
            this.returnButtonTooltipMouseX = mouseX;
            this.returnButtonTooltipMouseY = mouseY;
        }

        graphics.method_25290(RETURN_BUTTON, returnButtonX, returnButtonY, 0, 0, 18, 10, 18, 10);
    }

    public void renderTooltip(class_332 graphics, int mouseX, int mouseY) {
        // A hovered perk wins over the return button, which wins over the influence bar, and each
        // earlier case returns so only one tooltip shows.
        if (this.hoveredPerk != null) {
            List<class_2561> lines = new ArrayList<>();
            lines.add(this.hoveredPerk.perk.getName());
            lines.add(this.hoveredPerk.perk.getDescription());
            if (this.hoveredPerk.perk.getCooldown() > 0) {
                // The cooldown is cast to int, so a fractional value is cut off rather than
                // rounded.
                lines.add(class_2561.method_43469("manas_ascendance.screen.world_info.cooldown", (int) this.hoveredPerk.perk.getCooldown()));
            }
            graphics.method_51434(this.field_22793, lines, mouseX, mouseY);
            return;
        } else if (this.returnButtonHovered) {
            graphics.method_51438(this.field_22793, class_2561.method_43471("manas_ascendance.menu.return"),
                    this.returnButtonTooltipMouseX, this.returnButtonTooltipMouseY);
            return;
        }

        // Influence bar tooltip
        int barX = this.guiLeft + BAR_X + 5;
        int barY = this.guiTop + BAR_Y;
        if (mouseX >= barX && mouseX < barX + BAR_WIDTH && mouseY >= barY && mouseY < barY + BAR_HEIGHT) {
            List<class_2561> lines = new ArrayList<>();
            // Math.round makes 12.5 show as 13 before the cast.
            lines.add(class_2561.method_43470("Demon Influence: " + (int) Math.round(demonInfluence))
                    .method_54663(Faction.MAJIN.getColor()));
            lines.add(class_2561.method_43470("Hero Influence: " + (int) Math.round(heroInfluence))
                    .method_54663(Faction.HOLY.getColor()));
            graphics.method_51434(this.field_22793, lines, mouseX, mouseY);
        }
    }

    private void renderInfluenceBar(class_332 graphics) {
        int x = this.guiLeft + BAR_X + 5;
        int y = this.guiTop + BAR_Y;
        double total = demonInfluence + heroInfluence;
        // With no influence on either side the bar is split evenly
        double demonRatio = total <= 0 ? 0.5 : demonInfluence / total;
        // With demon 30 and hero 10 the ratio is 0.75, so 114 × 0.75 = 85.5 rounds to 86 and the
        // hero part gets the remaining 28.
        int demonWidth = (int) Math.round(BAR_WIDTH * demonRatio);
        int heroWidth = BAR_WIDTH - demonWidth;

        // The full-width track goes down first, and the two fills are drawn over it.
        this.blitBarTile(graphics, x, y, BAR_WIDTH, BAR_HEIGHT, BAR_TRACK_U);
        this.setBarTint(Faction.MAJIN.getColor());
        this.blitBarTile(graphics, x, y, demonWidth, BAR_HEIGHT, BAR_FILL_U);
        this.setBarTint(COLOR_WHITE);
        // A white tint leaves the fill texture in its own colours for the hero side.
        this.blitBarTile(graphics, x + demonWidth, y, heroWidth, BAR_HEIGHT, BAR_FILL_U);
        // Resets the shader colour so later drawing in the frame is not tinted.
        this.clearBarTint();
    }

    // Repeats a narrow texture tile across the width, clipped to the requested area
    private void blitBarTile(class_332 graphics, int x, int y, int width, int height, int u) {
        // A zero width happens when one side holds all the influence, and skipping it avoids an
        // empty clip.
        if (width <= 0) return;
        graphics.method_44379(x, y, x + width, y + height);
        // The last 4-pixel tile can run past the width; for width 86 it spans 84 to 88 and the
        // clip cuts it at 86.
        for (int drawn = 0; drawn < width; drawn += BAR_TILE_WIDTH) {
            graphics.method_25290(WIDGETS, x + drawn, y, u, 0, BAR_TILE_WIDTH, height, WIDGETS_TEX_WIDTH, WIDGETS_TEX_HEIGHT);
        }
        graphics.method_44380();
    }

    private void setBarTint(int rgb) {
        // The alpha byte of the argument is ignored; the tint is always fully opaque.
        float r = ((rgb >> 16) & 0xFF) / 255f;
        float g = ((rgb >> 8) & 0xFF) / 255f;
        float b = (rgb & 0xFF) / 255f;
        RenderSystem.setShaderColor(r, g, b, 1f);
    }

    private void clearBarTint() {
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }

    private void renderChallengesRow(class_332 graphics) {
        int boxX = this.guiLeft + CHALLENGES_BOX_X + 29;
        int boxY = this.guiTop + CHALLENGES_BOX_Y + 4;
        int centerX = boxX + CHALLENGES_BOX_WIDTH / 2;
        class_5250 text = class_2561.method_43469("manas_ascendance.screen.world_info.challenges",
                this.demonLordChallengesWon, this.heroChallengesWon);
        // Integer division centres the line in the 10-pixel box; with a 9-pixel line the offset is
        // (10 - 9) / 2 = 0.
        int textY = boxY + (CHALLENGES_BOX_HEIGHT - this.field_22793.field_2000) / 2;
        graphics.method_27534(this.field_22793, text, centerX, textY, COLOR_GOLD);
    }

    private void renderPerkPanel(class_332 graphics, int mouseX, int mouseY, List<PerkEntry> perks, int panelX, int panelWidth) {
        int x = this.guiLeft + panelX;
        int y = this.guiTop + PANEL_Y;
        int rowY = y + PERK_PADDING;
        // Rows are clipped at guiTop + 121, six pixels above the bottom of the background.
        int maxY = this.guiTop + mainHeight - PERK_PADDING - 2;
        graphics.method_44379(x, y, x + panelWidth, maxY);

        int rightBound = x + panelWidth - PERK_PADDING;

        // Both panels start at the same shared index, so they scroll together. Rows past the
        // bottom are still laid out but hidden by the clip.
        for (int i = this.listStartIndex; i < perks.size(); i++) {
            PerkEntry entry = perks.get(i);
            entry.x = x + PERK_PADDING + PERK_ICON_SIZE + 1;
            entry.y = rowY + 2;
            // MAJIN rows move 19 pixels left: in the left panel entry.x ends at x + 2, so the
            // width is 53 - 2 = 51. A HOLY row in the right panel starts at x + 21 and gets 50 -
            // 21 = 29.
            if (entry.getPerk().getFaction() == Faction.MAJIN) entry.x -= PERK_ICON_SIZE + PERK_PADDING - 1;
            entry.width = rightBound - entry.x;
            int renderX = entry.x;
            // Names wrap 5 pixels wider than the hover box, so text may extend slightly past the
            // area that reacts to the mouse.
            int maxTextWidth = entry.width + 5;
            List<class_5481> nameLines = this.field_22793.method_1728(entry.perk.getName(), maxTextWidth);
            int textContentHeight = nameLines.size() * this.field_22793.field_2000;
            if (entry.perk.getCooldown() > 0) textContentHeight += this.field_22793.field_2000;
            // Rows grow to fit wrapped names
            int dynamicHeight = Math.max(PERK_ROW_HEIGHT, textContentHeight + PERK_PADDING * 2);
            // For a 26-pixel row the hover box is 26 - 4 + 1 = 23 high; rows still advance by the
            // full 26.
            entry.height = dynamicHeight - PERK_PADDING + 1;

            boolean hovered = mouseX >= entry.x && mouseX < entry.x + entry.width &&
                    mouseY >= entry.y && mouseY < entry.y + entry.height && entry.y + entry.height <= maxY;
            if (hovered) this.hoveredPerk = entry;

            int currentY = entry.y + (entry.height - textContentHeight) / 2;
            int color = COLOR_WHITE;
            // Perks the cache reports as unusable are drawn in a formatting colour instead of
            // white.
            if (!ClientFactionCache.canUsePerk(entry.perk)) color = class_124.field_1061.method_532();

            for (class_5481 line : nameLines) {
                graphics.method_51430(this.field_22793, line, renderX, currentY, color, false);
                currentY += this.field_22793.field_2000;
            }
            if (entry.perk.getCooldown() > 0) {
                class_5250 cd = class_2561.method_43469("manas_ascendance.screen.world_info.cooldown_short",
                        (int) entry.perk.getCooldown());
                graphics.method_51439(this.field_22793, cd, renderX, currentY, COLOR_GRAY, false);
            }
            rowY += dynamicHeight;
        }

        graphics.method_44380();
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The scroll bar gets first claim on clicks, before the return button and the base screen.
        if (this.clickedScrollBar(mouseX, mouseY)) return true;

        // Uses the button position from the most recent background pass.
        if (mouseX >= returnButtonX && mouseX <= returnButtonX + 18 &&
                mouseY >= returnButtonY && mouseY <= returnButtonY + 10) {
            class_310.method_1551().method_1507(new MainMenuScreen());
            class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
            return true;
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return this.draggedScrollBar(mouseY) || super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        return this.scrolledScrollBar(scrollY) || super.method_25401(mouseX, mouseY, scrollX, scrollY);
    }

    public int getScrollBarX() { return this.guiLeft + 77; }
    public int getScrollBarY() { return this.guiTop + PANEL_Y + PERK_PADDING - 1; }
    public int getScrollBarTotalSpace() { return mainHeight - PANEL_Y - PERK_PADDING * 2; }
    /**
     * Uses the longer of the two lists because both panels scroll by the same start index.
     */
    public int getScrollBarListSize() { return Math.max(this.majinPerks.size(), this.holyPerks.size()); }
    /**
     * Four rows are given as the visible count for scrolling purposes.
     */
    public int getScrollBarRenderCount() { return 4; }
    public float getScrollOffset() { return this.scrollOffset; }
    public boolean isScrolling() { return this.isScrolling; }
    public void setListStartIndex(int index) { this.listStartIndex = index; }
    public void setScrolling(boolean scrolling) { this.isScrolling = scrolling; }
    public void setScrollOffset(float offset) { this.scrollOffset = offset; }
    public class_2960 getScrollBarTexture() {
        return class_2960.method_60655("manas_ascendance", "textures/gui/middle_scrollbar.png");
    }
    @Override public int getScrollBarWidth() { return 6; }
    @Override public int getScrollBarHeight() { return 23; }
    public int getScrollBarTextureWidth() { return 12; }
    public int getScrollBarTextureHeight() { return 23; }

    /**
     * Pairs a perk with the rectangle it last occupied on screen, rewritten every time the panels
     * are drawn.
     */
    private static final class PerkEntry {
        final Perks perk;
        int x, y, width, height;
        PerkEntry(Perks perk) { this.perk = perk; }
        public Perks getPerk() { return perk; }
    }
}
