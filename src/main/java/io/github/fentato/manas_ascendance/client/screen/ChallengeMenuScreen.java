/*
 * Client screen for managing player-versus-player challenges in three side-by-side panels:
 * incoming challenges to accept or deny on the left, accepted challenges to start, schedule or
 * forfeit in the middle, and every other listed player to challenge on the right, narrowed by a
 * search box. refreshAllLists and receiveSyncedChallenges fill the lists from ChallengeData. The
 * draw methods paint rows starting at each panel's start index. The click handlers recompute the
 * same row geometry to map the mouse to an entry, then send a request packet through
 * NetworkManager. One IScrollBar implementation serves all three panels by switching on
 * activeScrollPanel, so that field must name the intended panel before any scroll bar getter or
 * setter runs. Scheduling takes two steps: the schedule icon marks schedulingEntry, then the day
 * and time controls choose values and the accept button sends them.
 */
package io.github.fentato.manas_ascendance.client.screen;

import dev.architectury.networking.NetworkManager;

import io.github.fentato.manas_ascendance.client.helper.ClientFactionCache;
import io.github.fentato.manas_ascendance.client.helper.ScreenHelper;
import io.github.fentato.manas_ascendance.network.c2s.RequestAcceptChallengePacket;
import io.github.fentato.manas_ascendance.network.c2s.RequestChallengePacket;
import io.github.fentato.manas_ascendance.network.c2s.RequestForfeitChallengePacket;
import io.github.fentato.manas_ascendance.network.c2s.RequestSchedulePacket;
import io.github.fentato.manas_ascendance.network.c2s.RequestTeleportArenaPacket;
import io.github.fentato.manas_ascendance.util.ChallengeData;
import io.github.fentato.manas_ascendance.util.ServerTitle;
import io.github.manasmods.tensura.client.screen.templates.IScrollBar;
import io.github.manasmods.tensura.client.screen.templates.SimpleScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_342;

/**
 * Extends SimpleScreen with a TOTAL_W by GUI_H area; the guiLeft and guiTop it provides anchor
 * every panel position computed in method_25426.
 */
public class ChallengeMenuScreen extends SimpleScreen implements IScrollBar {

    // ===== Textures =====
    private static final class_2960 TEX_LEFT = class_2960.method_60655("manas_ascendance",
            "textures/gui/challenge/challenge_left.png");
    private static final class_2960 TEX_MIDDLE = class_2960.method_60655("manas_ascendance",
            "textures/gui/challenge/challenge_middle.png");
    private static final class_2960 TEX_RIGHT = class_2960.method_60655("manas_ascendance",
            "textures/gui/challenge/challenge_right.png");
    private static final class_2960 TEX_ENTRY_BG = class_2960.method_60655("manas_ascendance",
            "textures/gui/challenge/challenge_entry.png");
    private static final class_2960 TEX_LEFT_ENTRY_BG = class_2960.method_60655("manas_ascendance",
            "textures/gui/challenge/challege_left_entry.png");
    private static final class_2960 TEX_BUTTON_ICONS = class_2960.method_60655("manas_ascendance",
            "textures/gui/challenge/challenge_button.png");
    private static final class_2960 TEX_ENTRY_RIGHT_BG = class_2960.method_60655("manas_ascendance",
            "textures/gui/challenge/challenge_right_entry.png");

    // Return button texture
    private static final class_2960 RETURN_BUTTON = class_2960.method_60655("manas_ascendance","textures/gui/return.png");

    // ===== Geometry =====
    private static final int LEFT_W = 118;
    /**
     * Each panel texture is drawn at exactly its W by H size; the right panel is drawn 7 pixels
     * above topY, so its 137 height extends past the others.
     */
    private static final int LEFT_H = 130;

    private static final int MIDDLE_W = 160;
    private static final int MIDDLE_H = 127;

    private static final int RIGHT_W = 130;
    private static final int RIGHT_H = 137;

    /**
     * Height handed to the superclass together with TOTAL_W; the panels themselves are placed from
     * guiTop, not from this value.
     */
    private static final int GUI_H = 140;

    // Total layout width = sum of panels
    private static final int TOTAL_W = LEFT_W + MIDDLE_W + RIGHT_W; // 408

    // visible entries per panel
    private static final int MAX_RENDER_LEFT = 8;
    /**
     * The middle list shows fewer rows than the side lists because its lower part holds the day,
     * time and accept controls starting at midTopY + 87.
     */
    private static final int MAX_RENDER_MIDDLE = 5;
    private static final int MAX_RENDER_RIGHT = 8;
    private static final int ENTRY_H = 15;

    private static final int SCROLLBAR_W = 5;

    // ===== Data =====
    private final List<UUID> potentialChallengees = new ArrayList<>();
    /**
     * Filled only from challenges that involve the local player: pendingIncoming holds unaccepted
     * ones where the local player is challengee, activeAccepted holds accepted, unforfeited ones
     * on either side.
     */
    private final List<ChallengeData.ChallengeEntry> pendingIncoming = new ArrayList<>();
    private final List<ChallengeData.ChallengeEntry> activeAccepted = new ArrayList<>();
    /**
     * Name lookups keyed by UUID, created on first request in getCachedPlayerName and kept for the
     * life of the screen.
     */
    private final Map<UUID, ScreenHelper.PlayerEntry> playerCache = new HashMap<>();

    /**
     * Each selection refers to an object in its list; action methods clear the selection after
     * sending, and receiveSyncedChallenges drops the incoming and active selections when the new
     * lists no longer contain them.
     */
    private UUID selectedPotential = null;
    private ChallengeData.ChallengeEntry selectedIncoming = null;
    private ChallengeData.ChallengeEntry selectedActive = null;
    /**
     * Set by the schedule icon and cleared by every refreshAllLists; updateActiveSchedule sends
     * only while it is the same object as selectedActive.
     */
    private ChallengeData.ChallengeEntry schedulingEntry = null;

    /**
     * Index of the first visible row in each list, written through setListStartIndex when the
     * scroll bar moves.
     */
    private int leftStart = 0;
    private int midStart = 0;
    private int rightStart = 0;

    /**
     * Chooses which panel the scroll bar getters and setters describe; input handlers set it from
     * the mouse x, and the draw methods temporarily overwrite it.
     */
    private int activeScrollPanel = 0; // 0 = left, 1 = mid, 2 = right
    /**
     * Per-panel scroll bar state, indexed by activeScrollPanel, so dragging one panel's bar leaves
     * the other two offsets untouched.
     */
    private final boolean[] scrolling = {false, false, false};
    private final float[] scrollOffset = {0f, 0f, 0f};


    // ===== Scheduling =====
    private static final int[] DAY_OPTIONS = {1, 2, 3, 5, 7, 14, 20, 25, 30, 35, 40, 50, 60};
    private int dayIndex = 0;
    /**
     * Starts at NOON; changed only by clicking a row of the open time dropdown.
     */
    private TimeOfDay selectedTime = TimeOfDay.NOON;
    private boolean timeDropdownOpen = false;

    // ===== Inputs =====
    private class_342 nameInputBox;

    // ===== Layout anchors =====
    private int leftX;
    /**
     * Screen coordinates of each panel's top-left corner, computed once per method_25426 call and
     * reused by every draw and hit test.
     */
    private int midX;
    private int rightX;
    private int topY;
    private int midTopY;

    // ===== Buttons / hit regions =====
    private TextBtn btnCancel, btnConfirm, btnDays, btnTime, btnAccept, btnChallenge, btnTimeArrow;

    // Cached mouse position, set at the top of renderMain() and used by the panel drawing helpers.
    private int mouseX, mouseY;

    // Tooltip chosen by the hover branches while drawing the panels; drawn at the end of
    // renderMain() unless the time dropdown is open.
    private class_2561 activeTooltip = null;

    private static final int RETURN_BUTTON_WIDTH = 36;
    private static final int RETURN_BUTTON_HEIGHT = 14;

    /**
     * Written in method_25420 each frame and read by method_25402, so the click area follows
     * whatever the last background pass computed.
     */
    private int returnButtonX, returnButtonY;
    private boolean returnButtonHovered = false;
    private int returnButtonTooltipMouseX, returnButtonTooltipMouseY;

    /**
     * Passes the layout size up so the superclass can centre the area and supply guiLeft and
     * guiTop.
     */
    public ChallengeMenuScreen() {
        super(class_2561.method_43470("Challenges"), TOTAL_W, GUI_H);
    }

    @Override
    protected void method_25426() {
        // The anchors below are read from guiLeft and guiTop after the superclass call.
        super.method_25426();

        // With the panel widths, midX is guiLeft + 118 and rightX is guiLeft + 278, so the three
        // panels sit edge to edge.
        leftX = this.guiLeft;
        midX = this.guiLeft + LEFT_W;
        rightX = this.guiLeft + LEFT_W + MIDDLE_W;
        topY = this.guiTop;
        // The middle texture and all middle-panel rows and controls are offset 3 pixels below the
        // side panels.
        midTopY = topY + 3;

        // Right search
        nameInputBox = new class_342(this.field_22793, rightX + 7, topY, 88, 10, class_2561.method_43471("manas_ascendance.menu.search_player"));
        nameInputBox.method_1880(32);
        nameInputBox.method_47404(class_2561.method_43471("manas_ascendance.menu.search_player"));
        nameInputBox.method_1858(false);
        nameInputBox.method_1868(0xFFFFFF);
        // Registered with the screen, unlike the TextBtn regions, which are only rectangles tested
        // by hand in method_25402.
        this.method_37063(nameInputBox);

        // Left text buttons
        btnCancel = new TextBtn(leftX + 88, topY + 5, 11, 11);
        // Cancel and Confirm act on selectedIncoming, so they do nothing until a left-panel row
        // has been clicked.
        btnConfirm = new TextBtn(leftX + 101, topY + 5, 11, 11);

        // Middle controls
        btnDays = new TextBtn(midX + 21, midTopY + 87, 58, 15);
        btnTime = new TextBtn(midX + 83, midTopY + 87, 56, 14);
        // The arrow sits right of btnTime; only the arrow opens the dropdown, clicks on btnTime
        // itself are not handled.
        btnTimeArrow = new TextBtn(midX + 139, midTopY + 87, 15, 15);
        btnAccept = new TextBtn(midX + 52, midTopY + 106, 57, 15);

        // Right challenge
        btnChallenge = new TextBtn(rightX + 107, topY + 5, 16, 11);

        // Filled last, once every hit rectangle exists, because the lists and their start indices
        // are read by the first frame.
        refreshAllLists();
    }

    @Override
    public void renderMain(class_332 g, int mX, int mY, float partialTick) {
        this.mouseX = mX;
        this.mouseY = mY;
        activeTooltip = null;
        // The panels set activeScrollPanel while drawing; the one an input handler chose is put
        // back after them, so a drag or release goes on acting on that panel.
        int inputScrollPanel = activeScrollPanel;

        // Panel backgrounds go down before the rows so entries, icons and hover fills paint over
        // them.
        g.method_25290(TEX_LEFT, leftX, topY, 0, 0, LEFT_W, LEFT_H, LEFT_W, LEFT_H);
        g.method_25290(TEX_MIDDLE, midX, midTopY, 0, 0, MIDDLE_W, MIDDLE_H, MIDDLE_W, MIDDLE_H);
        g.method_25290(TEX_RIGHT, rightX, topY - 7, 0, 0, RIGHT_W, RIGHT_H, RIGHT_W, RIGHT_H);

        drawLeftPanel(g);
        drawMiddlePanel(g);
        drawRightPanel(g);
        activeScrollPanel = inputScrollPanel;

        // Semi-transparent hover fills for the controls, drawn before their labels so the text
        // stays on top.
        if (btnDays.contains(mouseX,mouseY)) {
            g.method_25294(btnDays.x,btnDays.y,btnDays.x + btnDays.w,btnDays.y+btnDays.h,0x22FFFFFF);
        }

        if (btnAccept.contains(mouseX,mouseY)) {
            g.method_25294(btnAccept.x,btnAccept.y,btnAccept.x + btnAccept.w,btnAccept.y+btnAccept.h,0x22FFFFFF);
        }

        // The day label is rebuilt from dayIndex every frame, so cycleDays needs no extra redraw
        // step.
        drawTextBtn(g, btnDays, dayLabel(), -1, -1);
        drawTextBtn(g, btnTime, selectedTime.label.getString(), -1, -1);


        if (btnTimeArrow.contains(mouseX,mouseY)) {
            g.method_25294(btnTimeArrow.x,btnTimeArrow.y,btnTimeArrow.x + btnTimeArrow.w,btnTimeArrow.y+btnTimeArrow.h,0x55FFFFFF);
        }

        super.renderMain(g, mX, mY, partialTick);

        // The dropdown is drawn after the superclass pass so it covers everything beneath it.
        drawTimeDropdown(g);

        // Skipped while the dropdown is open because the list spans midTopY + 102 to + 150 and
        // would overlap btnAccept at midTopY + 106 to + 121.
        if (!timeDropdownOpen) {
            drawTextBtn(g, btnAccept, class_2561.method_43471("manas_ascendance.menu.accept").getString(), -1, -1);
        }

        // Tooltips are suppressed while the dropdown is open so they do not obscure its options.
        if (activeTooltip != null && !timeDropdownOpen) {
            g.method_51438(this.field_22793,activeTooltip,mX,mY);
        }
    }

    /**
     * Uses the mouse position saved in method_25420 while the return icon was hovered, rather than
     * the position passed in.
     */
    public void renderTooltip(class_332 graphics, int mX, int mY) {
        if (returnButtonHovered) {
            // Render the hover text
            graphics.method_51438(this.field_22793, class_2561.method_43471("manas_ascendance.menu.return"), returnButtonTooltipMouseX, returnButtonTooltipMouseY);
        }
    }

    @Override
    public void method_25420(class_332 graphics, int mX, int mY, float partialTick) {

        // The title row sits 10 pixels above the panels.
        int headerY = topY - 10;

        returnButtonX = midX + 2;
        // Works out to topY + 131, just below the middle panel's bottom edge.
        returnButtonY = headerY - 2 + 143;

        // Inclusive bounds give a 19 by 11 hit area; method_25402 uses the same test, so hover and
        // click agree.
        returnButtonHovered = mX >= returnButtonX && mX <= returnButtonX + 18 &&
                mY >= returnButtonY && mY <= returnButtonY + 10;

        if (returnButtonHovered){
            returnButtonTooltipMouseX = mX;
            returnButtonTooltipMouseY = mY;
        }

        String title = class_2561.method_43471("manas_ascendance.menu.challenges").getString();
        // Centres the title over the middle panel: midX + 80 minus half the rendered text width.
        int titleX = midX + MIDDLE_W / 2 - this.field_22793.method_1727(title) / 2;
        graphics.method_25303(this.field_22793, title, titleX, headerY, 0xFFFFFF);


        graphics.method_25290(RETURN_BUTTON, returnButtonX, returnButtonY, 0, 0, 18, 10, 18, 10);

        super.method_25420(graphics, mX, mY, partialTick);
    }

    /**
     * Draws the label centred on the button's cx, with cy placing it vertically inside the
     * rectangle.
     */
    private void drawTextBtn(class_332 g, TextBtn btn, String label, int normal, int hover) {
        int color = btn.contains(mouseX, mouseY) ? hover : normal;
        g.method_25300(this.field_22793, label, btn.cx(), btn.cy(), color);
    }

    // =========================================================
    //  LEFT PANEL (Accept / Deny Buttons)
    // =========================================================
    private void drawLeftPanel(class_332 g) {
        // Row i sits at topY + 4 + 14i; up to MAX_RENDER_LEFT rows are drawn from leftStart,
        // stopping early at the end of pendingIncoming.
        int startY = topY + 4;

        // Entry background is 95x15.
        int entryLeftPadding = 5;
        int assetWidth = 95;
        int assetHeight = 15;

        for (int i = 0; i < MAX_RENDER_LEFT; i++) {
            int idx = leftStart + i;
            if (idx >= pendingIncoming.size()) break;

            ChallengeData.ChallengeEntry entry = pendingIncoming.get(idx);
            int y = startY + i * 14;

            int renderX = leftX + entryLeftPadding;
            // The name hover spans the full 95-pixel background, icons included, which is why the
            // tooltip below is applied only when no icon tooltip was set.
            boolean nameHovered = mouseX >= renderX && mouseX < renderX + assetWidth
                    && mouseY >= y && mouseY <= y + 15;

            // Draw Background
            g.method_25290(TEX_LEFT_ENTRY_BG, renderX, y + 1, 0, 0, assetWidth, assetHeight, assetWidth, assetHeight);

            // Shows who sent the challenge, since the local player is always the challengee in
            // this list.
            String nameStr = getCachedPlayerName(entry.data.getChallenger());

            // Draw Name
            String trimmedName = this.field_22793.method_27523(nameStr, 64);
            g.method_51433(this.field_22793, trimmedName, renderX + 4, y + 4, 0xFFFFFF, false);

            // Draw Buttons
            int iconY = y + 1;
            int btnWidth = 15;
            int btnHeight = 15;

            // Accept starts at leftX + 72 and deny at leftX + 85; clickLeftListActions must use
            // the same offsets.
            int acceptX = renderX + 67;

            // Accept Button
            boolean hoverAccept = mouseX >= acceptX && mouseX < acceptX + btnWidth && mouseY >= iconY && mouseY < iconY + btnHeight;
            if (hoverAccept) {
                g.method_25294(acceptX, iconY + 1, acceptX + btnWidth, iconY + btnHeight, 0x22FFFFFF);
                activeTooltip = class_2561.method_43471("manas_ascendance.menu.accept");
            }

            int denyX = renderX + 80;

            // Deny Button
            boolean hoverDeny = mouseX >= denyX && mouseX < denyX + btnWidth && mouseY >= iconY && mouseY < iconY + btnHeight;
            if (hoverDeny) {
                g.method_25294(denyX, iconY + 1, denyX + btnWidth, iconY + btnHeight, 0x22FFFFFF);
                activeTooltip = class_2561.method_43471("manas_ascendance.menu.deny");
            }

            // The tooltip names the title carried by the challenge, or the regular-challenge text
            // when there is none, followed by the sender.
            if (nameHovered && activeTooltip == null) {
                Optional<ServerTitle> serverTitle = entry.data.getTitle();

                String challengeText = class_2561.method_43471("manas_ascendance.menu.regular_challenge").getString();

                if (!serverTitle.isEmpty()) {
                    challengeText = entry.data.getTitle().get().getName().getString();
                }

                activeTooltip = class_2561.method_43470(challengeText + " from " + nameStr);
            }
        }

        // Set just before renderScrollBar so the interface getters describe the left panel.
        // renderMain restores the input handlers' value after the three panels.
        activeScrollPanel = 0;
        renderScrollBar(g, mouseX, mouseY, 0, 0, getScrollBarWidth(), 0);
    }

    /**
     * Row i sits at midTopY + 4 + 14i; at most MAX_RENDER_MIDDLE rows are drawn from midStart.
     */
    private void drawMiddlePanel(class_332 g) {
        int startY = midTopY + 4;
        int entryLeftPadding = 5;
        int entryWidth = 91;
        int rightColumnLeft = midX + 101;
        int btnSize = 15;

        for (int i = 0; i < MAX_RENDER_MIDDLE; i++) {
            int idx = midStart + i;
            if (idx >= activeAccepted.size()) break;

            ChallengeData.ChallengeEntry entry = activeAccepted.get(idx);
            int y = startY + i * 14;

            boolean nameHovered = mouseX >= (midX + entryLeftPadding) && mouseX < (midX + entryLeftPadding + entryWidth)
                    && mouseY >= y && mouseY <= y + 15;

            g.method_25290(TEX_ENTRY_BG, midX + entryLeftPadding, y + 1, 0, 0, entryWidth, 16, entryWidth, 16);
            // Compared by reference, so the outline shows only for the exact entry object clicked
            // in this list.
            if (entry == selectedActive)
                drawEntryHighlight(g, midX + entryLeftPadding, y + 2, entryWidth);

            // Shows the other side of the challenge: the challengee when the local player issued
            // it, otherwise the challenger.
            UUID opponent = class_310.method_1551().field_1724.method_5667().equals(entry.challenger) ? entry.data.getChallengee() : entry.challenger;
            String nameStr = getCachedPlayerName(opponent);

            // Name
            String trimmedName = this.field_22793.method_27523(nameStr, entryWidth - 8);
            g.method_51433(this.field_22793, trimmedName, midX + entryLeftPadding + 4, y + 5, 0xFFFFFF, false);

            // Buttons
            int iconY = y + 1;

            // Icon 1: Start Now
            int btn1X = rightColumnLeft + 9;
            boolean hoverStart = mouseX >= btn1X && mouseX < btn1X + btnSize && mouseY >= iconY && mouseY < iconY + btnSize;
            g.method_25290(TEX_BUTTON_ICONS, btn1X, iconY, 0, 0, btnSize, btnSize, 45, 15);

            if (hoverStart) {
                g.method_25294(btn1X, iconY, btn1X + btnSize, iconY + btnSize, 0x22FFFFFF);
                activeTooltip = class_2561.method_43471("manas_ascendance.menu.start");
            }

            // Icon 2: Schedule
            int btn2X = rightColumnLeft + btnSize + 9;
            boolean hoverSchedule = mouseX >= btn2X && mouseX < btn2X + btnSize && mouseY >= iconY && mouseY < iconY + btnSize;
            g.method_25290(TEX_BUTTON_ICONS, btn2X, iconY, 15, 0, btnSize, btnSize, 45, 15);

            if (hoverSchedule) {
                g.method_25294(btn2X, iconY, btn2X + btnSize, iconY + btnSize, 0x22FFFFFF);
                activeTooltip = class_2561.method_43471("manas_ascendance.menu.schedule");
            }

            // Icon 3: Forfeit
            int btn3X = rightColumnLeft + (btnSize * 2) + 9;
            boolean hoverForfeit = mouseX >= btn3X && mouseX < btn3X + btnSize && mouseY >= iconY && mouseY < iconY + btnSize;
            g.method_25290(TEX_BUTTON_ICONS, btn3X, iconY, 30, 0, btnSize, btnSize, 45, 15);

            if (hoverForfeit) {
                g.method_25294(btn3X, iconY, btn3X + btnSize, iconY + btnSize, 0x22FFFFFF);
                activeTooltip = class_2561.method_43471("manas_ascendance.menu.forfeit");
            }

            // Falls back to the timing tooltip from formatDaysTooltipSentence only when no icon is
            // hovered.
            if (nameHovered && activeTooltip == null) {
                activeTooltip = class_2561.method_43470(formatDaysTooltipSentence(entry, nameStr));
            }
        }

        // Points the scroll bar getters at the middle list just before this panel's bar is drawn.
        activeScrollPanel = 1;
        renderScrollBar(g, mouseX, mouseY, 0, 0, getScrollBarWidth(), 0);
    }

    private void drawRightPanel(class_332 g) {
        // Case-insensitive substring filter on display names; an empty box keeps every player.
        // clickRightList and getScrollBarListSize rebuild the same list, so row indices match
        // across draw, click and scroll.
        String filter = nameInputBox.method_1882().toLowerCase(Locale.ROOT);
        List<UUID> filtered = potentialChallengees.stream()
                .filter(u -> filter.isEmpty() || getCachedPlayerName(u).toLowerCase(Locale.ROOT).contains(filter))
                .toList();

        int startY = topY + 11;
        int entryLeftPadding = 5;
        int entryWidth = 106;

        for (int i = 0; i < MAX_RENDER_RIGHT; i++) {
            int idx = rightStart + i;
            if (idx >= filtered.size()) break;

            UUID uuid = filtered.get(idx);
            int y = startY + i * 14;

            g.method_25290(TEX_ENTRY_RIGHT_BG, rightX + entryLeftPadding, y + 1, 0, 0, entryWidth, 16, entryWidth, 16);

            String nameStr = getCachedPlayerName(uuid);

            String trimmedName = this.field_22793.method_27523(nameStr, entryWidth - 24);
            g.method_51433(this.field_22793, trimmedName, rightX + entryLeftPadding + 4, y + 5, 0xFFFFFF, false);

            // The challenge button occupies the last 15 pixels of the row, at rightX + 96.
            int btnX = rightX + entryLeftPadding + entryWidth - 15;
            int btnY = y + 1;
            boolean hoverChallenge = mouseX >= btnX && mouseX < btnX + 15 && mouseY >= btnY && mouseY < btnY + 15;
            if (hoverChallenge) {
                g.method_25294(btnX, btnY, btnX + 15, btnY + 15, 0x33FFFFFF);
                // Tooltip text is the translated challenge phrase with the player name passed as
                // its argument.
                activeTooltip = class_2561.method_43469("manas_ascendance.menu.challenge", nameStr);
            }
        }

        // Points the scroll bar getters at the filtered player list just before this panel's bar
        // is drawn.
        activeScrollPanel = 2;
        renderScrollBar(g, mouseX, mouseY, 0, 0, getScrollBarWidth(), 0);
    }

    /**
     * Geometry here must match the copy in method_25402, which converts a click back into an
     * option.
     */
    private void drawTimeDropdown(class_332 g) {
        if (!timeDropdownOpen) return;
        TimeOfDay[] values = TimeOfDay.values();
        int count = values.length;
        int dropX = midX + 82;
        // Places the list at midTopY + 102, directly under the time controls; four options at 12
        // pixels each make it 48 tall.
        int dropY = midTopY + 88 + 14;
        int dropW = 72;
        int optionHeight = 12;
        int dropH = count * optionHeight;

        g.method_25294(dropX, dropY, dropX + dropW, dropY + dropH, 0xED0B111C);
        g.method_49601(dropX, dropY, dropW, dropH, 0xFF22354A);

        for (int i = 0; i < count; i++) {
            int itemY = dropY + i * optionHeight;

            boolean itemHovered = mouseX >= dropX && mouseX <= dropX + dropW && mouseY >= itemY && mouseY <= itemY + optionHeight;

            if (itemHovered) {
                g.method_25294(dropX + 1, itemY, dropX + dropW - 1, itemY + optionHeight, 0x44FFFFFF);
            }
            int textColor = (values[i] == selectedTime) ? -1 : -1;
            g.method_51439(this.field_22793, values[i].label, dropX + 6, itemY + 2, textColor, false);
        }
    }

    // =========================================================
    //  INPUTS
    // =========================================================

    @Override
    public boolean method_25402(double mX, double mY, int button) {

        // The target panel is chosen from x alone; a click outside all three panels keeps the
        // previous panel for the scroll bar test.
        if (mX >= leftX && mX < midX) {
            activeScrollPanel = 0;
        } else if (mX >= midX && mX < rightX) {
            activeScrollPanel = 1;
        } else if (mX >= rightX && mX < rightX + RIGHT_W) {
            activeScrollPanel = 2;
        }

        // The scroll bar is tested first so grabbing it never also triggers a row or button
        // underneath.
        if (clickedScrollBar(mX, mY)) return true;

        // Returns to MainMenuScreen and plays the click sound; the hit area matches the hover test
        // in method_25420.
        if (mX >= returnButtonX && mX <= returnButtonX + 18 && mY >= returnButtonY && mY <= returnButtonY + 10) {
            class_310.method_1551().method_1507(new MainMenuScreen());
            class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
            return true;
        }

        // An open dropdown takes clicks inside its box before anything else; index is (mY - dropY)
        // / 12, so mY = dropY + 30 gives 2 and picks NIGHT, while mY = dropY + 48 gives 4, which
        // the bounds check rejects, closing the list unchanged.
        if (timeDropdownOpen) {
            TimeOfDay[] values = TimeOfDay.values();
            int dropX = midX + 82;
            int dropY = midTopY + 88 + 14;
            int dropW = 72;
            int optionHeight = 12;
            int dropH = values.length * optionHeight;
            if (mX >= dropX && mX <= dropX + dropW && mY >= dropY && mY <= dropY + dropH) {
                int index = (int) ((mY - dropY) / optionHeight);
                if (index >= 0 && index < values.length) selectedTime = values[index];
                timeDropdownOpen = false;
                class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
                return true;
            }
        }

        // The arrow toggles the dropdown, so a second click on it closes the list.
        if (btnTimeArrow.contains(mX, mY)) {
            timeDropdownOpen = !timeDropdownOpen;
            class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
            return true;
        }

        // Any other click closes the dropdown but continues below, so one click can both dismiss
        // it and hit a control.
        if (timeDropdownOpen) timeDropdownOpen = false;

        // Icon actions are tested before the whole-row selection handlers because each row's hit
        // area also covers its icons.
        if (clickLeftListActions(mX, mY)) return true;
        if (clickMidListActions(mX, mY)) return true;

        // These three act on the selection left by an earlier row click and do nothing when it is
        // null.
        if (btnCancel.contains(mX, mY)) {
            declineIncomingSelected();
            return true;
        }
        if (btnConfirm.contains(mX, mY)) {
            acceptIncomingSelected();
            return true;
        }
        if (btnChallenge.contains(mX, mY)) {
            sendChallengeToSelected();
            return true;
        }
        if (btnDays.contains(mX, mY)) {
            cycleDays();
            return true;
        }
        // Saves the schedule only after the schedule icon has marked the same entry that is still
        // selected.
        if (btnAccept.contains(mX, mY)) {
            updateActiveSchedule();
            return true;
        }

        // Plain row clicks only change a selection; no packet is sent from these three.
        if (clickLeftList(mX, mY)) return true;
        if (clickMidList(mX, mY)) return true;
        if (clickRightList(mX, mY)) return true;

        return super.method_25402(mX, mY, button);
    }

    /**
     * Uses the same row spacing as drawLeftPanel; the accept region runs from acceptX up to denyX,
     * and deny covers 15 pixels from denyX.
     */
    private boolean clickLeftListActions(double mX, double mY) {
        int startY = topY + 4;
        int entryLeftPadding = 5;

        for (int i = 0; i < MAX_RENDER_LEFT; i++) {
            int idx = leftStart + i;
            if (idx >= pendingIncoming.size()) break;

            ChallengeData.ChallengeEntry entry = pendingIncoming.get(idx);
            int y = startY + i * 14;

            if (mY >= y && mY <= y + 15) {
                int renderX = leftX + entryLeftPadding;
                int acceptX = renderX + 67;
                int denyX = renderX + 80;

                if (mX >= denyX && mX < denyX + 15) {
                    selectedIncoming = entry;
                    declineIncomingSelected();
                    class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
                    return true;
                } else if (mX >= acceptX && mX < denyX) {
                    selectedIncoming = entry;
                    acceptIncomingSelected();
                    class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Mirrors drawMiddlePanel's icon positions; each hit sets selectedActive first because the
     * action methods read that field.
     */
    private boolean clickMidListActions(double mX, double mY) {
        int startY = midTopY + 4;
        int rightColumnLeft = midX + 101;
        int btnSize = 15;

        for (int i = 0; i < MAX_RENDER_MIDDLE; i++) {
            int idx = midStart + i;
            if (idx >= activeAccepted.size()) break;

            ChallengeData.ChallengeEntry entry = activeAccepted.get(i + midStart);
            int y = startY + i * 14;
            int iconY = y + 1;

            int btn1X = rightColumnLeft + 9;
            int btn2X = rightColumnLeft + btnSize + 9;
            int btn3X = rightColumnLeft + (btnSize * 2) + 9;

            if (mX >= btn1X && mX < btn1X + btnSize && mY >= iconY && mY < iconY + btnSize) {
                selectedActive = entry;
                executeStartNow();
                class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
                return true;
            }
            else if (mX >= btn2X && mX < btn2X + btnSize && mY >= iconY && mY < iconY + btnSize) {
                selectedActive = entry;
                executeSchedule();
                class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
                return true;
            }
            else if (mX >= btn3X && mX < btn3X + btnSize && mY >= iconY && mY < iconY + btnSize) {
                selectedActive = entry;
                executeForfeit();
                class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
                return true;
            }
        }
        return false;
    }

    // --- Action Implementations ---

    private void executeStartNow() {
        if (selectedActive != null) {
            ViewMode viewMode = ViewMode.CHALLENGER;

            if (selectedActive.data.getChallengee().equals(player.method_5667())) {
                viewMode = ViewMode.CHALLENGEE;

            }

            NetworkManager.sendToServer(new RequestTeleportArenaPacket(viewMode, selectedActive.data.getId()));

            selectedActive = null;
            refreshAllLists();
        }
    }

    /**
     * A toggle: clicking the schedule icon again on the same entry clears schedulingEntry and
     * cancels scheduling.
     */
    private void executeSchedule() {
        if (selectedActive != null) {
            if (schedulingEntry == selectedActive) {
                schedulingEntry = null;
            } else {
                schedulingEntry = selectedActive;
            }
        }
    }

    /**
     * Sends the challenge id, the local player and the other side; the title is sent as null when
     * the challenge has none.
     */
    private void executeForfeit() {
        if (selectedActive != null) {
            UUID playerId = player.method_5667();
            UUID challenger = selectedActive.data.getChallenger();
            UUID challengee = selectedActive.data.getChallengee();

            UUID opponent;

            if (playerId.equals(challenger)) {
                opponent = challengee;
            } else {
                opponent = challenger;
            }

            ServerTitle serverTitle = selectedActive.data.getTitle().orElse(null);

            NetworkManager.sendToServer(new RequestForfeitChallengePacket(selectedActive.data.getId(), serverTitle, playerId, opponent));

            selectedActive = null;
            refreshAllLists();
        }
    }

    /**
     * Also requires selectedActive to match, so selecting another middle row after pressing
     * schedule blocks sending until schedule is pressed on it.
     */
    private void updateActiveSchedule() {
        if (schedulingEntry != null && selectedActive != null && selectedActive == schedulingEntry) {

            // Sends the chosen day count and the resolved text of the time label as the requested
            // schedule.
            NetworkManager.sendToServer(new RequestSchedulePacket(schedulingEntry.data.getId(), DAY_OPTIONS[dayIndex],
                            selectedTime.label.getString())
            );

            schedulingEntry = null;
            selectedActive = null;
            refreshAllLists();
        }
    }

    /**
     * Selects the incoming entry whose row contains the click, across a 100-pixel-wide area.
     */
    private boolean clickLeftList(double mX, double mY) {
        int startY = topY + 4;
        int entryLeftPadding = 5;
        int entryWidth = 100;

        for (int i = 0; i < MAX_RENDER_LEFT; i++) {
            int idx = leftStart + i;
            if (idx >= pendingIncoming.size()) break;
            int y = startY + i * 14;
            if (mX >= leftX + entryLeftPadding && mX <= leftX + entryLeftPadding + entryWidth && mY >= y
                    && mY <= y + 15) {
                selectedIncoming = pendingIncoming.get(idx);
                class_310.method_1551().method_1483()
                        .method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
                return true;
            }
        }
        return false;
    }

    /**
     * Selects the middle entry whose row contains the click, which also decides where
     * drawMiddlePanel draws its outline.
     */
    private boolean clickMidList(double mX, double mY) {
        int startY = midTopY + 4;
        int entryLeftPadding = 5;
        int entryWidth = 91;

        for (int i = 0; i < MAX_RENDER_MIDDLE; i++) {
            int idx = midStart + i;
            if (idx >= activeAccepted.size()) break;

            int y = startY + i * 14;
            if (mX >= midX + entryLeftPadding && mX <= midX + entryLeftPadding + entryWidth && mY >= y
                    && mY <= y + 15) {
                selectedActive = activeAccepted.get(idx);
                class_310.method_1551().method_1483()
                        .method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
                return true;
            }
        }
        return false;
    }

    /**
     * Within each row the challenge button is tested before the rest of the row, so a click there
     * sends at once instead of only selecting.
     */
    private boolean clickRightList(double mX, double mY) {
        String filter = nameInputBox.method_1882().toLowerCase(Locale.ROOT);
        List<UUID> filtered = potentialChallengees.stream()
                .filter(u -> filter.isEmpty() || getCachedPlayerName(u).toLowerCase(Locale.ROOT).contains(filter)).toList();

        int startY = topY + 11;
        int entryLeftPadding = 5;
        int entryWidth = 106;

        for (int i = 0; i < MAX_RENDER_RIGHT; i++) {
            int idx = rightStart + i;

            if (idx >= filtered.size()) break;

            UUID uuid = filtered.get(idx);
            int y = startY + i * 14;

            int btnX = rightX + entryLeftPadding + entryWidth - 15;
            int btnY = y + 1;

            if (mX >= btnX && mX < btnX + 15 && mY >= btnY && mY < btnY + 15) {
                selectedPotential = uuid;
                sendChallengeToSelected();
                class_310.method_1551().method_1483()
                        .method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
                return true;
            }

            if (mX >= rightX + entryLeftPadding && mX <= rightX + entryLeftPadding + entryWidth && mY >= y
                    && mY <= y + 15) {
                selectedPotential = uuid;
                class_310.method_1551().method_1483()
                        .method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
                return true;
            }
        }
        return false;
    }

    /**
     * The wheel is routed by x position alone; inside a panel the scroll bar's result is returned
     * and the superclass never sees the event.
     */
    @Override
    public boolean method_25401(double mX, double mY, double dX, double dY) {
        if (mX >= leftX && mX < midX) {
            activeScrollPanel = 0;
            return scrolledScrollBar(dY);
        } else if (mX >= midX && mX < rightX) {
            activeScrollPanel = 1;
            return scrolledScrollBar(dY);
        } else if (mX >= rightX && mX < rightX + RIGHT_W) {
            activeScrollPanel = 2;
            return scrolledScrollBar(dY);
        }
        return super.method_25401(mX, mY, dX, dY);
    }

    /**
     * Only the left button drags, and it moves the bar of whichever panel the earlier press
     * selected.
     */
    @Override
    public boolean method_25403(double mX, double mY, int button, double dX, double dY) {
        return (button == 0 && draggedScrollBar(mY)) || super.method_25403(mX, mY, button, dX, dY);
    }

    /**
     * Clears the dragging flag of the active panel only.
     */
    @Override
    public boolean method_25406(double mX, double mY, int button) {
        if (button == 0) setScrolling(false);
        return super.method_25406(mX, mY, button);
    }

    /**
     * Clears schedulingEntry and rebuilds all three lists from the client player list and
     * ClientFactionCache; called after every action that sends a request.
     */
    private void refreshAllLists() {
        schedulingEntry = null;
        potentialChallengees.clear();
        pendingIncoming.clear();
        activeAccepted.clear();

        class_310 mc = class_310.method_1551();

        // With no world loaded the lists stay empty and the start indices keep their old values.
        if (mc.field_1687 != null) {
            UUID me = mc.field_1724.method_5667();

            if (mc.method_1562() != null) {
                mc.method_1562().method_2880().forEach(pi -> {
                    UUID id = pi.method_2966().getId();
                    // The local player is left out so they cannot challenge themselves from this
                    // list.
                    if (!id.equals(me))
                        potentialChallengees.add(id);
                });
            }

            for (ChallengeData data : ClientFactionCache.getChallenges()) {
                UUID challenger = data.getChallenger();
                ChallengeData.ChallengeEntry entry = new ChallengeData.ChallengeEntry(challenger, data);

                // Accepted but forfeited challenges match neither branch and appear in no list.
                if (data.isAccepted() && !data.isForfeited()) {
                    if (challenger.equals(me) || data.getChallengee().equals(me)) {
                        activeAccepted.add(entry);
                    }
                } else if (!data.isAccepted() && data.getChallengee().equals(me)) {
                    pendingIncoming.add(entry);
                }
            }
            leftStart = 0;
            midStart = 0;
        }
    }

    /**
     * Rebuilds only the two challenge lists from the given data, also leaving out denied
     * challenges; the player list and start indices are kept where still valid.
     */
    public void receiveSyncedChallenges(List<ChallengeData> challenges) {
        pendingIncoming.clear();
        activeAccepted.clear();
        UUID me = class_310.method_1551().field_1724.method_5667();

        for (ChallengeData data : challenges) {
            UUID challenger = data.getChallenger();
            ChallengeData.ChallengeEntry entry = new ChallengeData.ChallengeEntry(challenger, data);

            if (data.isAccepted() && !data.isForfeited()) {
                if (challenger.equals(me) || data.getChallengee().equals(me)) {
                    activeAccepted.add(entry);
                }
            } else if (!data.isAccepted() && !data.isDenied()) {
                if (data.getChallengee().equals(me)) {
                    pendingIncoming.add(entry);
                }
            }
        }
        // Membership is tested with contains, so a selection survives only if an entry from the
        // new data compares equal to it.
        if (!pendingIncoming.contains(selectedIncoming))
            selectedIncoming = null;
        if (!activeAccepted.contains(selectedActive))
            selectedActive = null;
        if (schedulingEntry != null && !activeAccepted.contains(schedulingEntry)) {
            schedulingEntry = null;
        }
        // Clamps to the last full page: with leftStart 6 and 10 entries the limit is 10 - 8 = 2,
        // so leftStart becomes 2; with 3 entries it becomes 0.
        leftStart = Math.max(0, Math.min(leftStart, Math.max(0, pendingIncoming.size() - MAX_RENDER_LEFT)));
        midStart = Math.max(0, Math.min(midStart, Math.max(0, activeAccepted.size() - MAX_RENDER_MIDDLE)));
    }

    /**
     * Sends a challenge from the local player to selectedPotential, then clears the selection and
     * rebuilds the lists; with no selection it does nothing.
     */
    private void sendChallengeToSelected() {
        if (selectedPotential != null) {
            UUID me = class_310.method_1551().field_1724.method_5667();

            NetworkManager.sendToServer(new RequestChallengePacket(0,true,me,selectedPotential,null));

            selectedPotential = null;
            refreshAllLists();
        }
    }

    /**
     * Accept and decline send the same packet type, differing only in the boolean, with the
     * challenge id and both players.
     */
    private void acceptIncomingSelected() {
        if (selectedIncoming != null) {
            NetworkManager.sendToServer(new RequestAcceptChallengePacket(selectedIncoming.data.getId(), true, selectedIncoming.challenger, selectedIncoming.data.getChallengee()));
            selectedIncoming = null;
            refreshAllLists();
        }
    }

    private void declineIncomingSelected() {
        if (selectedIncoming != null) {
            NetworkManager.sendToServer(new RequestAcceptChallengePacket(selectedIncoming.data.getId(), false, selectedIncoming.challenger, selectedIncoming.data.getChallengee()));
            selectedIncoming = null;
            refreshAllLists();
        }
    }

    /**
     * Wraps around: from index 12 (60 days) the next click returns to index 0 (1 day).
     */
    private void cycleDays() {
        dayIndex = (dayIndex + 1) % DAY_OPTIONS.length;
    }

    /**
     * Draws four 1-pixel lines forming a 15-pixel-high outline w pixels wide, leaving the row's
     * text and background visible.
     */
    private void drawEntryHighlight(class_332 g, int x, int y, int w) {
        int x2 = x + w, y2 = y + 15;
        g.method_25294(x, y, x2, y + 1, 0x33FFFFFF);
        g.method_25294(x, y2 - 1, x2, y2, 0x33FFFFFF);
        g.method_25294(x, y, x + 1, y2, 0x33FFFFFF);
        g.method_25294(x2 - 1, y, x2, y2, 0x33FFFFFF);
    }

    /**
     * Creates and starts filling a PlayerEntry once per UUID; until its displayName is set, the
     * first eight characters of the UUID string are shown instead.
     */
    private String getCachedPlayerName(UUID uuid) {
        ScreenHelper.PlayerEntry cached = playerCache.computeIfAbsent(uuid, id -> {
            ScreenHelper.PlayerEntry entry = new ScreenHelper.PlayerEntry(id);
            ScreenHelper.fetchSkinAndName(entry);
            return entry;
        });
        return cached.displayName != null ? cached.displayName : uuid.toString().substring(0, 8);
    }

    /**
     * Builds the middle-row tooltip from the challenge's title, the opponent and the time left
     * until getExpiresAt.
     */
    private String formatDaysTooltipSentence(ChallengeData.ChallengeEntry entry, String opponentName) {
        long millis = entry.data.getExpiresAt();

        Optional<ServerTitle> optionalServerTitle = entry.data.getTitle();
        String titleStr = class_2561.method_43471("manas_ascendance.menu.regular_challenge").getString();

        if (!optionalServerTitle.isEmpty()) {
            titleStr = entry.data.getTitle().get().getName().getString();
        }

        // Handle unscheduled
        if (millis <= 0)
            return titleStr + " vs " + opponentName + " (Unscheduled)";

        long delta = millis - System.currentTimeMillis();

        // Handle pending
        if (delta <= 0)
            return titleStr + " vs " + opponentName + " (Fight pending!)";

        // 20 minutes in ms
        final double minecraftDayMs = 20.0 * 60.0 * 1000.0;

        // Counts 20-minute days: 1,800,000 ms remaining divided by 1,200,000 gives 1.5 days.
        double days = delta / minecraftDayMs;

        // Locale.US keeps the decimal point as a dot whatever the system locale.
        return String.format(Locale.US, "%s vs %s: %.1f days", titleStr, opponentName, days);
    }

    /**
     * Singular only for 1: index 0 gives "1 Day", index 3 gives "5 Days".
     */
    private String dayLabel() {
        return DAY_OPTIONS[dayIndex] + (DAY_OPTIONS[dayIndex] == 1 ? " Day" : " Days");
    }

    // =========================================================
    //  SCROLLBAR INTERFACE
    // =========================================================

    public int getScrollBarX() {
        // The bar sits just right of each panel's entry backgrounds: leftX + 103, midX + 100 and
        // rightX + 115.
        return switch (activeScrollPanel) {
            case 0 -> leftX + 5 + 95 + 3;

            case 1 -> midX + 5 + 91 + 4;

            case 2 -> rightX + 5 + 106 + 4;

            default -> 0;
        };
    }

    public int getScrollBarY() {
        // The bar tops line up with each panel's first row offset.
        return switch (activeScrollPanel) {
            case 0 -> topY + 5;

            case 1 -> midTopY + 6;

            case 2 -> topY + 12;

            default -> 0;
        };

    }

    public int getScrollBarTotalSpace() {
        // Track length each bar can travel within its panel.
        return switch (activeScrollPanel) {
            case 0 -> 113;

            case 1 -> 75; // Mid: 5 entries * 15px height

            case 2 -> 113;

            default -> 0;

        };
    }

    /**
     * The right panel counts only players passing the search filter; the null check covers calls
     * made before method_25426 creates the box.
     */
    public int getScrollBarListSize() {
        return switch (activeScrollPanel) {
            case 0 -> pendingIncoming.size();
            case 1 -> activeAccepted.size();
            case 2 -> {
                String filter = nameInputBox != null ? nameInputBox.method_1882().toLowerCase(Locale.ROOT) : "";

                yield (int) potentialChallengees.stream()
                        .filter(u -> filter.isEmpty() || getCachedPlayerName(u).toLowerCase(Locale.ROOT).contains(filter))
                        .count();
            }

            default -> 0;
        };
    }

    /**
     * Any value other than 1 or 2 falls to the left panel's count.
     */
    public int getScrollBarRenderCount() {
        return switch (activeScrollPanel) {
            case 1 -> MAX_RENDER_MIDDLE;
            case 2 -> MAX_RENDER_RIGHT;

            default -> MAX_RENDER_LEFT;
        };
    }

    /**
     * Reads and writes the array slot of the active panel, so the getters and setters must run
     * while activeScrollPanel is set correctly.
     */
    public float getScrollOffset() {
        return scrollOffset[activeScrollPanel];
    }


    public boolean isScrolling() {
        return scrolling[activeScrollPanel];
    }

    public void setScrolling(boolean s) {
        scrolling[activeScrollPanel] = s;
    }

    public void setScrollOffset(float o) {
        scrollOffset[activeScrollPanel] = o;
    }

    /**
     * The scroll bar writes the first visible row into the active panel's start index; an unknown
     * panel value changes nothing.
     */
    public void setListStartIndex(int i) {

        switch (activeScrollPanel) {
            case 0 -> leftStart = i;
            case 1 -> midStart = i;
            case 2 -> rightStart = i;
            default -> {
            }
        }

    }

    /**
     * The middle panel uses its own bar texture; the two side panels share one.
     */
    public class_2960 getScrollBarTexture() {
        return switch (activeScrollPanel) {

            case 1 -> class_2960.method_60655("manas_ascendance", "textures/gui/middle_scrollbar.png");

            default -> class_2960.method_60655("manas_ascendance", "textures/gui/scroll_bar.png");

        };

    }

    @Override
    public int getScrollBarWidth() {
        // The middle bar is narrower and taller than the side bars: 6 by 23 against 10 by 13.
        return activeScrollPanel == 1 ? 6 : 10;
    }

    @Override
    public int getScrollBarHeight() {
        return activeScrollPanel == 1 ? 23 : 13;
    }

    /**
     * The texture width is twice the drawn width in both cases: 12 for the middle bar, 20 for the
     * side bars.
     */
    public int getScrollBarTextureWidth() {
        return activeScrollPanel == 1 ? 12 : (getScrollBarWidth() * 2);
    }

    public int getScrollBarTextureHeight() {
        return activeScrollPanel == 1 ? 23 : getScrollBarHeight();
    }

    // --- Helper Classes ---

    private enum TimeOfDay {
        /**
         * Declaration order sets the dropdown rows and the click index mapping: MORNING 0, NOON 1,
         * NIGHT 2, MIDNIGHT 3.
         */
        MORNING(class_2561.method_43471("manas_ascendance.morning")), NOON(class_2561.method_43471("manas_ascendance.noon")), NIGHT(class_2561.method_43471("manas_ascendance.night")),
        MIDNIGHT(class_2561.method_43471("manas_ascendance.midnight"));

        private final class_2561 label;

        TimeOfDay(class_2561 label) {
            this.label = label;
        }
    }

    /**
     * Hit rectangle whose contains test includes both edges, so a w-wide button accepts w + 1
     * pixels.
     */
    private record TextBtn(int x, int y, int w, int h) {
        boolean contains(double mx, double my) {
            return mx >= x && mx <= x + w && my >= y && my <= y + h;
        }

        int cx() {
            return x + (w / 2);
        }

        int cy() {
            // Vertical text offset: a 15-high button draws its label 3 pixels below its top.
            return y + (h - 8) / 2;
        }
    }

    /**
     * Sent with the teleport request so the server knows which side of the challenge the local
     * player holds.
     */
    public enum ViewMode {
        CHALLENGER,
        CHALLENGEE
    }

}
