/*
 * Shows the players holding one ServerTitle, read from ClientFactionCache, as a six-row scrolling
 * list on the left and a detail panel for the selected holder on the right. The panel also has a
 * challenge button that sends a RequestChallengePacket and a return button that opens
 * MainMenuScreen. method_25426 rebuilds the entry list and selects the first holder. method_25420
 * draws everything and, as it goes, records hover state and the return-button position in fields;
 * renderTooltip and method_25402 read those fields, so they reflect the last drawn frame.
 * Scrolling follows the IScrollBar contract: inherited scroll-bar helpers read the getters here
 * and write back through setListStartIndex, setScrolling and setScrollOffset.
 */
package io.github.fentato.manas_ascendance.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.architectury.networking.NetworkManager;

import io.github.fentato.manas_ascendance.client.helper.ClientFactionCache;
import io.github.fentato.manas_ascendance.client.helper.ScreenHelper;
import io.github.fentato.manas_ascendance.network.c2s.RequestChallengePacket;
import io.github.fentato.manas_ascendance.util.Faction;
import io.github.fentato.manas_ascendance.util.Rank;
import io.github.fentato.manas_ascendance.util.ServerTitle;
import io.github.manasmods.tensura.client.screen.templates.IScrollBar;
import io.github.manasmods.tensura.client.screen.templates.SimpleScreen;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1068;
import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;

/**
 * Every vertical position, here and in the input handlers, is derived from the panel top
 * (field_22790 - 103) / 2, which centres the 103-pixel panel in field_22790; horizontal positions
 * start at the inherited guiLeft.
 */
public class TitleHolderMenuScreen extends SimpleScreen implements IScrollBar {
    protected final class_2960 BACKGROUND = class_2960.method_60655("manas_ascendance", "textures/gui/title/title_menu.png");
    protected final class_2960 PLAYER_ENTRY = class_2960.method_60655("manas_ascendance", "textures/gui/title/title_entry.png");
    protected final class_2960 HOVERED_ICONS = class_2960.method_60655("manas_ascendance", "textures/gui/title/title_icons.png");
    protected final class_2960 CHALLENGE = class_2960.method_60655("manas_ascendance", "textures/gui/title/title_challenge.png");
    protected final class_2960 RANKS = class_2960.method_60655("manas_ascendance", "textures/gui/title/title_ranks_hero.png");

    private static final class_2960 RETURN_BUTTON = class_2960.method_60655("manas_ascendance", "textures/gui/return.png");

    /**
     * The title whose holders are listed; it is also used for seat lookups and is sent in the
     * challenge packet.
     */
    private final ServerTitle title;
    /**
     * Rows are drawn and hit-tested by index into this list, in the order
     * ClientFactionCache.getTitleHolders returns.
     */
    private final List<ScreenHelper.PlayerEntry> entries = new ArrayList<>();
    /**
     * Compared by identity against list items, so after a rebuild it must point to one of the new
     * objects; stays null while there are no holders.
     */
    private ScreenHelper.PlayerEntry selectedEntry = null;

    /**
     * Row height and also the step between rows, so six rows span 90 pixels.
     */
    private static final int ENTRY_HEIGHT = 15;
    private static final int LEFT_PANEL_WIDTH = 128;
    private static final int LIST_PADDING = 6;

    private static final int RETURN_BUTTON_WIDTH = 36;
    private static final int RETURN_BUTTON_HEIGHT = 14;
    /**
     * Written during the background pass and read by the click handler, so both stay 0 until the
     * first frame is drawn.
     */
    private int returnButtonX, returnButtonY;

    /**
     * Set while drawing when the mouse is over the 44 by 38 head area; renderTooltip gives it
     * first priority.
     */
    private boolean showNameTooltip = false;
    private int tooltipMouseX, tooltipMouseY;
    private int challengeTooltipMouseX, challengeTooltipMouseY;

    /**
     * Index of the first visible entry, written by the inherited scroll-bar logic through
     * setListStartIndex.
     */
    private int listStartIndex = 0;
    private boolean scrolling = false;
    private float scrollOffset = 0.0f;

    private static final int ICON_SIZE = 15;
    /**
     * -1 when no icon is hovered, otherwise 0 to 3 in the icon order used by the detail panel and
     * renderTooltip.
     */
    private int hoveredIcon = -1;
    private int hoveredIconMouseX, hoveredIconMouseY;
    private boolean challengeHovered = false;
    private boolean returnButtonHovered = false;
    private int returnButtonTooltipMouseX, returnButtonTooltipMouseY;

    public TitleHolderMenuScreen(ServerTitle title) {
        super(class_2561.method_43470("Title Holders"), 256, 256);
        this.title = title;
    }

    @Override
    public int getScrollBarX() {
        // Places the bar 14 pixels inside the right edge of the 128-pixel left panel.
        return guiLeft + LEFT_PANEL_WIDTH - 14;
    }

    @Override
    public int getScrollBarY() {
        // Aligned with the first list row: for field_22790 of 240 the panel top is (240 - 103) / 2
        // = 68, so the bar starts at 74.
        return (this.field_22790 - 103) / 2 + LIST_PADDING;
    }

    @Override
    public int getScrollBarTotalSpace() {
        return 91;
    }

    @Override
    public int getScrollBarListSize() {
        return entries.size();
    }

    @Override
    public int getScrollBarRenderCount() {
        // The same count bounds both the drawn rows and the clickable rows.
        return 6;
    }

    @Override
    public float getScrollOffset() {
        return scrollOffset;
    }

    @Override
    public boolean isScrolling() {
        return scrolling;
    }

    @Override
    public void setListStartIndex(int index) {
        this.listStartIndex = index;
    }

    @Override
    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    @Override
    public void setScrollOffset(float offset) {
        this.scrollOffset = offset;
    }

    @Override
    public class_2960 getScrollBarTexture() {
        return class_2960.method_60655("manas_ascendance", "textures/gui/scroll_bar.png");
    }

    @Override
    public int getScrollBarTextureWidth() {
        return getScrollBarWidth() * 2 + 1;
    }

    @Override
    public int getScrollBarTextureHeight() {
        return getScrollBarHeight();
    }

    @Override
    public boolean isScrollBarActive() {
        // Active only when holders outnumber the visible rows: seven entries make it active, six
        // do not.
        return entries.size() > getScrollBarRenderCount();
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        class_310 mc = class_310.method_1551();
        // Without mc.field_1687 the method returns before clearing, leaving entries and the
        // selection as they were.
        if (mc.field_1687 == null) return;
        // Clearing first keeps repeated method_25426 calls from duplicating rows.
        entries.clear();
        for (UUID uuid : ClientFactionCache.getTitleHolders(title)) {
            ScreenHelper.PlayerEntry entry = new ScreenHelper.PlayerEntry(uuid);
            entries.add(entry);
            // Drawing later reads entry.displayName and entry.cachedSkin, with a fallback texture
            // while cachedSkin is still null.
            ScreenHelper.fetchSkinAndName(entry);
        }
        // With no holders the previous selection is kept, which is null on a new screen, and the
        // detail panel then skips its selection-dependent parts.
        if (!entries.isEmpty()) {
            selectedEntry = entries.get(0);
        }
    }

    /**
     * Fails for a missing player or selection, for the player's own entry and for a player with no
     * cached faction. A demon-lord target can be challenged by a non-demon-lord who is MAJIN,
     * CHAOS or a hero; a hero target by a non-hero who is HOLY, CHAOS or a demon lord. Every other
     * pairing, including a target that is neither, returns false. Example: a HOLY player who is
     * not a hero may challenge a hero but not a demon lord.
     */
    private boolean canChallenge() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || selectedEntry == null) return false;
        if (mc.field_1724.method_5667().equals(selectedEntry.uuid)) return false;
        Faction playerFaction = ClientFactionCache.getFaction(mc.field_1724.method_5667());
        if (playerFaction == null) return false;
        // The demon-lord rule is checked first, so when the player is not a demon lord, a target
        // flagged as both demon lord and hero is judged by this rule alone.
        if (ClientFactionCache.isDemonLord(selectedEntry.uuid) && !ClientFactionCache.isDemonLord(player.method_5667())) {
            return playerFaction == Faction.MAJIN || playerFaction == Faction.CHAOS || ClientFactionCache.isHero(player.method_5667());
        }
        if (ClientFactionCache.isHero(selectedEntry.uuid) && !ClientFactionCache.isHero(player.method_5667())) {
            return playerFaction == Faction.HOLY || playerFaction == Faction.CHAOS || ClientFactionCache.isDemonLord(player.method_5667());
        }
        return false;
    }

    /**
     * Renders a circle using pixel rectangle drawing.
     * @param graphics GuiGraphics instance
     * @param cx Center X
     * @param cy Center Y
     * @param color Color to fill
     */
    private void renderCircle(class_332 graphics, int cx, int cy, int color) {
        // Shifts the centre by 2 so the rows run from x to x + 5; the top and bottom rows are
        // inset by one pixel on each side to round the corners.
        int x = cx - 2;
        int y = cy - 2;

        graphics.method_25294(x + 1, y, x + 4, y + 1, color); // Top
        graphics.method_25294(x, y + 1, x + 5, y + 2, color); // Upper body
        graphics.method_25294(x, y + 2, x + 5, y + 3, color); // Middle body
        graphics.method_25294(x, y + 3, x + 5, y + 4, color); // Lower body
        graphics.method_25294(x + 1, y + 4, x + 4, y + 5, color); // Bottom
    }

    private void onChallengePressed() {
        // dimId is always 0 and the boolean argument is fixed to true; the packet also carries the
        // local player's UUID, the selected holder's UUID and the title.
        int dimId = 0;
        NetworkManager.sendToServer(new RequestChallengePacket(dimId, true, player.method_5667(), selectedEntry.uuid, title));
        // Passing null to method_1507, the same call the return button makes with MainMenuScreen,
        // leaves this screen right after the request is sent.
        class_310.method_1551().method_1507(null);
    }

    /**
     * Maps a rank to the top-left u, v of its 44 by 38 frame in the 88 by 116 RANKS texture. D, C
     * and B fill the left column at v 0, 39 and 78; A, S and SPECIAL_S fill the right column at u
     * 44. A null rank or any other value gives null, and then no frame is drawn.
     */
    private int[] getRankUV(Rank rank) {
        if (rank == null) return null;
        return switch (rank) {
            case D -> new int[]{0, 0};
            case C -> new int[]{0, 39};
            case B -> new int[]{0, 78};
            case A -> new int[]{44, 0};
            case S -> new int[]{44, 39};
            case SPECIAL_S -> new int[]{44, 78};
            default -> null;
        };
    }

    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Uses the same panel-top formula as getScrollBarY and the input handlers, so all of them
        // move together.
        int panelTop = (this.field_22790 - 103) / 2;
        int panelLeft = guiLeft;
        graphics.method_25290(BACKGROUND, panelLeft, panelTop, 0, 0, 256, 103, 256, 103);
        renderScrollBar(graphics, mouseX, mouseY, 0, 0, getScrollBarWidth(), 0);

        int listX = panelLeft + LIST_PADDING;
        int listStartY = panelTop + LIST_PADDING;
        int maxVisible = getScrollBarRenderCount();
        // Clamps the range to the list end: with 8 entries and listStartIndex 3, rows 3 to 7 are
        // drawn, five in all.
        int visibleEnd = Math.min(listStartIndex + maxVisible, entries.size());

        // Collected once per frame; when method_1562() is null the set stays empty and every
        // status dot is red.
        Set<UUID> onlineUUIDs = new HashSet<>();
        if (class_310.method_1551().method_1562() != null) {
            onlineUUIDs.addAll(class_310.method_1551().method_1562().method_31363());
        }
        for (int i = listStartIndex; i < visibleEnd; i++) {
            ScreenHelper.PlayerEntry entry = entries.get(i);
            // The slot is the offset from listStartIndex, so entry 5 with listStartIndex 3 lands
            // 30 pixels below listStartY.
            int entryY = listStartY + (i - listStartIndex) * ENTRY_HEIGHT;

            boolean isSelected = entry == selectedEntry;
            int entryWidth = 105;
            int entryDrawHeight = ENTRY_HEIGHT;
            graphics.method_25290(PLAYER_ENTRY, listX, entryY, 0, 0, entryWidth, entryDrawHeight, 105, 15);

            if (isSelected) {
                // A translucent white overlay over the whole row marks the selection.
                graphics.method_25294(listX, entryY, listX + entryWidth, entryY + entryDrawHeight, 0x33FFFFFF);
            }

            int leftSquareWidth = 15;
            Integer seatIndex = ClientFactionCache.getClientSeatIndex(title, entry.uuid);
            // Falls back to "?" when the cache has no seat index for this holder.
            String seatText = seatIndex != null ? seatIndex.toString() : "?";
            int seatTextX = listX + (leftSquareWidth - field_22793.method_1727(seatText)) / 2;
            // Vertical offset is (15 - 9) / 2 = 3 pixels from the row top.
            int seatTextY = entryY + (entryDrawHeight - 9) / 2;
            graphics.method_51433(this.field_22793, seatText, seatTextX, seatTextY, 0xFFFFFF, false);

            int rightSquareWidth = 15;
            int middleX = listX + leftSquareWidth;
            // The name area is what remains between the seat and status squares: 105 - 15 - 15 =
            // 75 pixels.
            int middleWidth = entryWidth - leftSquareWidth - rightSquareWidth;

            String displayName = entry.displayName;
            // Names wider than 71 pixels (75 minus a 4-pixel margin) lose one character at a time
            // until the name plus ellipsis fits or one character remains.
            if (this.field_22793.method_1727(displayName) > middleWidth - 4) {
                String trimmed = displayName;
                while (this.field_22793.method_1727(trimmed + "…") > middleWidth - 4 && trimmed.length() > 1) {
                    trimmed = trimmed.substring(0, trimmed.length() - 1);
                }
                displayName = trimmed + "…";
            }
            int nameColor = isSelected ? 0xFFFFAA : 0xFFFFFF;
            int nameX = middleX + (middleWidth - this.field_22793.method_1727(displayName)) / 2;
            int nameY = entryY + (entryDrawHeight - 9) / 2;
            graphics.method_51433(this.field_22793, displayName, nameX, nameY, nameColor, false);

            int rightSquareX = listX + entryWidth - rightSquareWidth;
            boolean isOnline = onlineUUIDs.contains(entry.uuid);
            // Holders in the online set get a green dot, all others red, centred in the right
            // 15-pixel square.
            int circleColor = isOnline ? 0xFF55FF55 : 0xFFFF5555;
            int circleCX = rightSquareX + rightSquareWidth / 2;
            int circleCY = entryY + entryDrawHeight / 2;
            renderCircle(graphics, circleCX, circleCY, circleColor);
        }

        int rightPanelX = panelLeft + LEFT_PANEL_WIDTH;
        int rightPanelCenterX = rightPanelX + 64;

        String titleText = title.getName().getString();
        // Centred on rightPanelCenterX (panelLeft + 192), then shifted 65 left, which centres it
        // on panelLeft + 127, and drawn 9 pixels above the panel top.
        int titleTextX = rightPanelCenterX - field_22793.method_1727(titleText) / 2;
        graphics.method_25303(this.field_22793, titleText, titleTextX - 65, panelTop - 9, title.getColor());

        if (selectedEntry != null) {
            int headX = rightPanelX + 9;
            int headY = panelTop + 4;

            // Uses the fetched skin when present, otherwise the texture class_1068.method_4648
            // gives for the holder's UUID.
            class_2960 selectedSkin = selectedEntry.cachedSkin != null ? selectedEntry.cachedSkin : class_1068.method_4648(selectedEntry.uuid).comp_1626();
            Rank rank = ClientFactionCache.getRank(selectedEntry.uuid);
            int[] rankUV = getRankUV(rank);
            if (rankUV != null) {
                // Blending is switched on just for the rank frame and off again after it.
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
                graphics.method_25290(RANKS, headX - 4, headY + 1, rankUV[0], rankUV[1], 44, 38, 88, 116);
                RenderSystem.disableBlend();
            }

            ScreenHelper.renderPlayerHead(graphics, selectedSkin, headX + 9, headY + 14, 18);

            // The hit box matches the 44 by 38 rank frame rather than the 18-pixel head; inclusive
            // bounds make it 45 by 39 pixels.
            if (mouseX >= headX && mouseX <= headX + 44 &&
                mouseY >= headY && mouseY <= headY + 38) {
                showNameTooltip = true;
                tooltipMouseX = mouseX;
                tooltipMouseY = mouseY;
            } else {
                showNameTooltip = false;
            }

            int iconX = panelLeft + 189;
            int bannerIconX = panelLeft + 141;
            // Three stat icons are stacked at panelLeft + 189 and the faction icon sits at
            // panelLeft + 141; index i is also the row in the HOVERED_ICONS strip (v = i * 15 in a
            // 60-pixel-tall texture).
            int[] iconXPositions = {iconX, iconX, iconX, bannerIconX};
            int[] iconYPositions = {panelTop + 5, panelTop + 22, panelTop + 39, panelTop + 60};
            int valueX = panelLeft + 216;
            int[] valueYPositions = {panelTop + 9, panelTop + 26, panelTop + 43, panelTop + 64};
            // Reset every frame so an icon tooltip disappears once the mouse leaves the icon.
            hoveredIcon = -1;
            for (int i = 0; i < 4; i++) {
                int ix = iconXPositions[i];
                int iy = iconYPositions[i];
                boolean hovered = mouseX >= ix && mouseX <= ix + ICON_SIZE &&
                                 mouseY >= iy && mouseY <= iy + ICON_SIZE;
                if (hovered) {
                    hoveredIcon = i;
                    hoveredIconMouseX = mouseX;
                    hoveredIconMouseY = mouseY;
                    graphics.method_25290(HOVERED_ICONS, ix, iy, 0, i * ICON_SIZE, ICON_SIZE, ICON_SIZE, 15, 60);
                }
            }

            // Values are centred on valueX + 13 = panelLeft + 229.
            int valueCenterX = valueX + 13;
            // The first row shows notoriety in red for demon lords, valor in green for heroes, and
            // nothing for holders that are neither.
            if (ClientFactionCache.isDemonLord(selectedEntry.uuid)) {
                graphics.method_25300(field_22793, ClientFactionCache.getNotoriety(selectedEntry.uuid) + "", valueCenterX, valueYPositions[0], 0xFF5555);
            } else if (ClientFactionCache.isHero(selectedEntry.uuid)) {
                graphics.method_25300(field_22793, ClientFactionCache.getValor(selectedEntry.uuid) + "", valueCenterX, valueYPositions[0], 0x55FF55);
            }
            graphics.method_25300(field_22793, ClientFactionCache.getWins(selectedEntry.uuid) + "", valueCenterX, valueYPositions[1], 0xFFFFFF);
            graphics.method_25300(field_22793, ClientFactionCache.getRivalKilled(selectedEntry.uuid) + "", valueCenterX, valueYPositions[2], 0xFFFFFF);

            Faction faction = ClientFactionCache.getFaction(selectedEntry.uuid);
            if (faction != null) {
                int factionColor = switch (faction) {
                    case MAJIN -> Color.MAGENTA.getRGB();
                    case HOLY -> Color.YELLOW.getRGB();
                    case CHAOS -> Color.RED.getRGB();
                    default -> Color.WHITE.getRGB();
                };
                // The faction name is left-aligned at valueX - 55 = panelLeft + 161 on the fourth
                // row.
                graphics.method_25303(field_22793, faction.getName().getString(), valueX - 55, valueYPositions[3], factionColor);
            }

            int challengeX = panelLeft + 180;
            int challengeY = panelTop + 79;
            int challengeW = 22;
            int challengeH = 20;

            // Hover is only reported when a challenge is allowed, so neither the highlight nor its
            // tooltip shows for a forbidden pairing.
            challengeHovered = canChallenge() && mouseX >= challengeX && mouseX <= challengeX + challengeW &&
                               mouseY >= challengeY && mouseY <= challengeY + challengeH;

            if (challengeHovered) {
                challengeTooltipMouseX = mouseX;
                challengeTooltipMouseY = mouseY;
                // The highlight is drawn 3 pixels right and 1 up from the hit box.
                graphics.method_25290(CHALLENGE, challengeX + 3, challengeY - 1, 0, 0, challengeW, challengeH, 22, 20);
            }
        }

        returnButtonX = panelLeft;
        // Works out to panelTop + 104, just below the 103-pixel panel.
        returnButtonY = panelTop - 9 - 2 + 115 ;
        // Inclusive bounds make the hit area one pixel larger than the 18 by 10 texture in each
        // direction; method_25402 reuses the stored position.
        returnButtonHovered = mouseX >= returnButtonX && mouseX <= returnButtonX + 18 &&
                             mouseY >= returnButtonY && mouseY <= returnButtonY + 10;
        if (returnButtonHovered) {
            returnButtonTooltipMouseX = mouseX;
            returnButtonTooltipMouseY = mouseY;
        }
        graphics.method_25290(RETURN_BUTTON, returnButtonX, returnButtonY, 0, 0, 18, 10, 18, 10);
    }

    @Override
    public void renderTooltip(class_332 graphics, int mouseX, int mouseY) {
        // Priority runs from the holder name over the head to the return button, and only then to
        // the icon label and the challenge prompt, which can both show in one frame.
        if (showNameTooltip && selectedEntry != null) {
            graphics.method_51438(this.field_22793, class_2561.method_43470(selectedEntry.displayName), tooltipMouseX, tooltipMouseY);
        } else if (returnButtonHovered) {
            graphics.method_51438(this.field_22793, class_2561.method_43471("manas_ascendance.menu.return"), returnButtonTooltipMouseX, returnButtonTooltipMouseY);
        } else {
            if (hoveredIcon >= 0 && selectedEntry != null) {
                String iconLabel = switch (hoveredIcon) {
                    // The first icon reads as notoriety for demon lords and as valor for everyone
                    // else, including holders that are neither.
                    case 0 -> ClientFactionCache.isDemonLord(selectedEntry.uuid) ? class_2561.method_43471("manas_ascendance.menu.notoriety").getString() : class_2561.method_43471("manas_ascendance.menu.valor").getString();
                    case 1 -> class_2561.method_43471("manas_ascendance.menu.wins").getString();
                    // The third icon counts heroes killed for demon lords and demon lords killed
                    // for everyone else.
                    case 2 -> ClientFactionCache.isDemonLord(selectedEntry.uuid) ? class_2561.method_43471("manas_ascendance.menu.hero_killed").getString() : class_2561.method_43471("manas_ascendance.menu.demon_lord_killed").getString();
                    case 3 -> class_2561.method_43471("manas_ascendance.menu.faction").getString();
                    default -> "";
                };
                if (!iconLabel.isEmpty()) {
                    graphics.method_51438(this.field_22793, class_2561.method_43470(iconLabel), hoveredIconMouseX, hoveredIconMouseY);
                }
            }
            // canChallenge is tested again here against the cache as it stands at tooltip time.
            if (challengeHovered && canChallenge()) {
                graphics.method_51438(this.field_22793, class_2561.method_43469("manas_ascendance.menu.challenge", selectedEntry.displayName),
                    challengeTooltipMouseX, challengeTooltipMouseY);
            }
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the left button is handled, testing the scroll bar, the challenge button, the
        // visible rows and the return button in that order; the first hit plays the sound and
        // consumes the event, anything else goes to the superclass.
        if (button == 0) {
            if (clickedScrollBar(mouseX, mouseY)) return true;
            int panelTop = (this.field_22790 - 103) / 2;
            int panelLeft = guiLeft;
            int challengeX = panelLeft + 180;
            int challengeY = panelTop + 79;
            // Uses the same 22 by 20 inclusive box and canChallenge test as the hover check in
            // method_25420.
            if (canChallenge() && mouseX >= challengeX && mouseX <= challengeX + 22 &&
                mouseY >= challengeY && mouseY <= challengeY + 20) {
                onChallengePressed();
                class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
                return true;
            }
            int listX = panelLeft + LIST_PADDING;
            int listStartY = panelTop + LIST_PADDING;
            int maxVisible = getScrollBarRenderCount();
            int visibleEnd = Math.min(listStartIndex + maxVisible, entries.size());
            // Mirrors the drawing loop; bounds are inclusive and the first match wins, so the
            // shared edge belongs to the upper row: with listStartY 74, mouseY 89 selects row 0,
            // not row 1.
            for (int i = listStartIndex; i < visibleEnd; i++) {
                int entryY = listStartY + (i - listStartIndex) * ENTRY_HEIGHT;
                int entryRight = listX + 105;
                if (mouseX >= listX && mouseX <= entryRight && mouseY >= entryY && mouseY <= entryY + ENTRY_HEIGHT) {
                    selectedEntry = entries.get(i);
                    class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
                    return true;
                }
            }
            // Uses the position stored by the last background pass, which is 0, 0 before any
            // frame.
            if (mouseX >= returnButtonX && mouseX <= returnButtonX + 18 &&
                mouseY >= returnButtonY && mouseY <= returnButtonY + 10) {
                class_310.method_1551().method_1507(new MainMenuScreen());
                class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Left-button drags go to the scroll bar first; the superclass only sees the drag when
        // draggedScrollBar returns false or another button is used.
        return button == 0 && draggedScrollBar(mouseY) || super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Ends any scroll-bar drag on left release; the superclass still receives the event.
            setScrolling(false);
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double deltaX, double deltaY) {
        int panelTop = (this.field_22790 - 103) / 2;
        // The wheel only scrolls inside the left panel, 128 wide and 103 tall; there it returns
        // scrolledScrollBar's result without passing the event on.
        if (mouseX >= guiLeft && mouseX <= guiLeft + LEFT_PANEL_WIDTH &&
            mouseY >= panelTop && mouseY <= panelTop + 103) {
            return scrolledScrollBar(deltaY);
        }
        return super.method_25401(mouseX, mouseY, deltaX, deltaY);
    }
}
