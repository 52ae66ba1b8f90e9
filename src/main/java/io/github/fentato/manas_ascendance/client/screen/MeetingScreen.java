/*
 * Client screen where players holding a title browse, search, create and vote on meeting
 * proposals, and ask for a meeting to be called, for either the demon lord or the hero title.
 * Every state it shows is read from ClientFactionCache on each frame; user actions only send
 * packets to the server and play a click sound, so results appear once the cache changes. The
 * index of the selected proposal points into the search-filtered list, which is rebuilt on every
 * use, so any change that reorders or shrinks that list must also reset or check the selection.
 * Layout fields are set in the init override and then used by the background, foreground, click
 * and scroll handlers.
 */
package io.github.fentato.manas_ascendance.client.screen;

import dev.architectury.networking.NetworkManager;

import io.github.fentato.manas_ascendance.client.helper.ClientFactionCache;
import io.github.fentato.manas_ascendance.network.c2s.RequestMeetingCall;
import io.github.fentato.manas_ascendance.network.c2s.RequestMeetingCreationPacket;
import io.github.fentato.manas_ascendance.network.c2s.RequestVoteMeetingPacket;
import io.github.fentato.manas_ascendance.util.Faction;
import io.github.fentato.manas_ascendance.util.MeetingData;
import io.github.fentato.manas_ascendance.util.ServerTitle;
import io.github.manasmods.tensura.client.screen.templates.IScrollBar;
import io.github.manasmods.tensura.client.screen.templates.SimpleScreen;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_7529;
import net.minecraft.class_7919;

/**
 * Main panel on the left with a scrollable, searchable proposal list; a side panel to its right
 * holds either the creation form or the debate view of the selected proposal.
 */
public class MeetingScreen extends SimpleScreen implements IScrollBar {

    public static final class_2561 TITLE = class_2561.method_43470("Meeting Screen");
    protected static final class_2960 MAIN_BACKGROUND = class_2960.method_60655("manas_ascendance", "textures/gui/meeting/walpurgishero.png");
    protected static final class_2960 PROPOSAL_BACKGROUND = class_2960.method_60655("manas_ascendance", "textures/gui/meeting/proposal.png");
    protected static final class_2960 DEBATE_BACKGROUND = class_2960.method_60655("manas_ascendance", "textures/gui/meeting/proposal_debate.png");
    protected static final class_2960 ENTRY_BACKGROUND = class_2960.method_60655("manas_ascendance", "textures/gui/meeting/proposal_entry.png");
    private static final class_2960 RETURN_BUTTON = class_2960.method_60655("manas_ascendance", "textures/gui/return.png");

    /**
     * Top-left corner of the centered main panel. It is recomputed in the init override and only
     * valid after that has run.
     */
    private int guiLeft, guiTop;
    private final int mainWidth = 122;
    private final int mainHeight = 164;
    private final int sideWidth = 76;
    private final int sideHeight = 101;

    /**
     * Fixed at construction. It decides which title's meetings are listed and which call-button
     * label is used.
     */
    private ViewMode mode;
    private ServerTitle serverTitle;
    /**
     * Index into the current filtered list, not into the full meeting list, with -1 meaning
     * nothing selected. It is reset when the search text changes and dropped during rendering once
     * it runs past the list end.
     */
    private int selectedIndex = -1;

    private class_4185 createButton;
    private class_4185 callMeetingButton;

    private class_342 titleInput;
    private class_7529 descInput;
    private class_4185 sendProposalButton;
    private class_4185 voteForButton;
    private class_4185 voteAgainstButton;

    private class_342 searchBar;

    /**
     * True while the proposal form is open. Creating and having a selection exclude each other:
     * opening the form clears the selection, and clicking a row closes the form.
     */
    private boolean creating = false;

    /**
     * First filtered index drawn in the list. It is always the integer part of scrollOffset
     * whenever the offset is set through the scroll handlers.
     */
    private int listStartIndex = 0;
    private float scrollOffset = 0;
    private boolean scrolling = false;

    private final int entryHeight = 12;
    private final int visibleEntries = 9;

    /**
     * Pairs each view with the ServerTitle whose meetings it shows; the int id is stored but not
     * read here.
     */
    public enum ViewMode {
        DEMON_LORD(0, ServerTitle.DEMON_LORD), HERO(1, ServerTitle.HERO);

        private int id;
        private ServerTitle title;

        ViewMode(int id, ServerTitle title) {
            this.id = id;
            this.title = title;
        }

        public ServerTitle getTitle() {
            return title;
        }

        /**
         * Players in the HOLY faction get the hero view; any other faction, including one the
         * cache does not know, falls back to the demon lord view.
         */
        public ViewMode getViewMode(UUID uuid) {
            Faction faction = ClientFactionCache.getFaction(uuid);
            return faction == Faction.HOLY ? HERO : DEMON_LORD;
        }
    }

    /**
     * The size passed to the parent matches mainWidth and mainHeight, and serverTitle is copied
     * from the mode so the later role and filter checks compare against a single field.
     */
    protected MeetingScreen(ViewMode mode) {
        super(TITLE, 122, 164);
        this.mode = mode;
        serverTitle = mode.getTitle();
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Centers the main panel only; the side panel sticks out to the right of it. Example: a
        // 400 by 300 screen gives guiLeft 139 and guiTop 68.
        guiLeft = (this.field_22789 - mainWidth) / 2;
        guiTop = (this.field_22790 - mainHeight) / 2;
        boolean allowed = isCorrectRole();

        // Toggles the proposal form; opening it clears the selection so the debate panel and the
        // vote buttons are hidden. The custom draw shows only a translucent hover box and any
        // label, so the icon comes from the background texture.
        createButton = new class_4185(guiLeft + 104, guiTop + 5, 13, 13, class_2561.method_43473(), button -> {
            creating = !creating;
            if (creating) selectedIndex = -1;
            class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
        }, narration -> narration.get()){
            @Override
            protected void method_48579(class_332 g, int mouseX, int mouseY, float pPartialTick) {
                if (this.method_25405(mouseX, mouseY)) {
                    g.method_25294(this.method_46426(), this.method_46427(), this.method_46426() + this.method_25368(), this.method_46427() + this.method_25364(), 0x33FFFFFF);
                }
                if (this.method_25369() != class_2561.method_43473()) {
                    g.method_27535(MeetingScreen.this.field_22793, method_25369(), method_46426() + (method_25368() - MeetingScreen.this.field_22793.method_27525(this.method_25369())) / 2, method_46427() + (method_25364() - 8) / 2, 0xFFFFFF);
                }
            }
        };
        createButton.method_47400(class_7919.method_47407(class_2561.method_43471("manas_ascendance.menu.new_proposal")));
        method_37063(createButton);

        // The label is resolved to a plain String once, when the widgets are built, so a language
        // change shows only after the screen is built again.
        String callText = (mode == ViewMode.DEMON_LORD)
                ? class_2561.method_43471("manas_ascendance.menu.call_walpurgis").getString()
                : class_2561.method_43471("manas_ascendance.menu.call_council").getString();

        callMeetingButton = new class_4185(
                guiLeft + 47, guiTop + 136,
                70, 23,
                class_2561.method_43470(callText),
                button -> sendCallPacket(),
                narration -> narration.get()
        ) {
            @Override
            protected void method_48579(class_332 g, int mouseX, int mouseY, float pPartialTick) {
                if (this.method_25405(mouseX, mouseY)) {
                    g.method_25294(this.method_46426(), this.method_46427(), this.method_46426() + this.method_25368(),
                            this.method_46427() + this.method_25364(), 0x33FFFFFF);
                }

                if (this.method_25369() != class_2561.method_43473()) {
                    // Shrinks the label to 90 percent around the button center: translate to the
                    // center, scale, translate back. Push and pop keep the scale from leaking into
                    // later drawing.
                    float scale = 0.9f;
                    g.method_51448().method_22903();
                    float centerX = this.method_46426() + this.method_25368() / 2f;
                    float centerY = this.method_46427() + this.method_25364() / 2f;

                    g.method_51448().method_46416(centerX, centerY, 0);
                    g.method_51448().method_22905(scale, scale, 1f);
                    g.method_51448().method_46416(-centerX, -centerY, 0);

                    g.method_27535(MeetingScreen.this.field_22793, this.method_25369(),
                            this.method_46426() + (this.method_25368() - MeetingScreen.this.field_22793.method_27525(this.method_25369())) / 2,
                            this.method_46427() + (this.method_25364() - 8) / 2,
                            0xFFFFFF
                    );

                    g.method_51448().method_22909();
                }
            }
        };

        callMeetingButton.method_47400(class_7919.method_47407(class_2561.method_43471("manas_ascendance.menu.call_meeting")));
        method_37063(callMeetingButton);

        // Side panel origin: 4 pixels right of the 122-wide main panel, for example 139 + 122 + 4
        // = 265.
        int rightX = guiLeft + mainWidth + 4;
        titleInput = new class_342(field_22793, rightX + 8, guiTop + 9, 64, 12, class_2561.method_43471("manas_ascendance.menu.title"));
        // Caps the title at 14 characters, which is the same length the list shows before it
        // truncates a title.
        titleInput.method_1880(14);
        titleInput.method_1858(false);

        // The override draws the text area only while its visibility flag is set, which
        // updateButtonVisibility toggles together with the form.
        descInput = new class_7529(field_22793, rightX + 4, guiTop + 20, 70, 40, class_2561.method_43473(),
                class_2561.method_43471("manas_ascendance.menu.description")) {
            @Override
            public void method_48579(class_332 g, int mouseX, int mouseY, float partialTick) {
                if (this.field_22764) this.method_44389(g, mouseX, mouseY, partialTick);
            }
        };
        // Description length cap of 50 characters.
        descInput.method_44402(50);

        sendProposalButton = new class_4185(rightX + 16, guiTop + 81, 45, 15, class_2561.method_43471("manas_ascendance.menu.send"), button -> sendCreatePacket(),
                narration -> narration.get()){
            @Override
            protected void method_48579(class_332 g, int mouseX, int mouseY, float pPartialTick) {
                // Unlike the other buttons, this one uses its own hover state for the highlight
                // and always draws its label.
                if (this.method_25367()) {
                    g.method_25294(this.method_46426(), this.method_46427(), this.method_46426() + this.method_25368(), this.method_46427() + this.method_25364(), 0x33FFFFFF);
                }
                g.method_27535(MeetingScreen.this.field_22793, method_25369(), method_46426() + (method_25368() - MeetingScreen.this.field_22793.method_27525(this.method_25369())) / 2, method_46427() + (method_25364() - 8) / 2, 0xFFFFFF);
            }
        };
        sendProposalButton.method_47400(class_7919.method_47407(class_2561.method_43471("manas_ascendance.menu.send_proposal")));

        method_37063(titleInput);
        method_37063(descInput);
        method_37063(sendProposalButton);

        // Both vote buttons do nothing without a selection; with one, they send the selected
        // proposal's id through vote(MeetingData, boolean).
        voteForButton = new class_4185(rightX + 37, guiTop + 81, 15, 15, class_2561.method_43473(), button -> {
            if (selectedIndex>=0) {
                MeetingData data = getSelectedMeetingData();
                vote(data,true);
            }
        }, narration -> narration.get()) {
            @Override
            protected void method_48579(class_332 g, int mouseX, int mouseY, float pPartialTick) {
                if (this.method_25405(mouseX, mouseY)) {
                    g.method_25294(this.method_46426(), this.method_46427(), this.method_46426() + this.method_25368(), this.method_46427() + this.method_25364(), 0x33FFFFFF);
                }
            }
        };
        voteAgainstButton = new class_4185(rightX + 54, guiTop + 81, 15, 15, class_2561.method_43473(), button -> {
            if (selectedIndex>=0) {
                MeetingData data = getSelectedMeetingData();
                vote(data, false);
            }
        }, narration -> narration.get()) {
            @Override
            protected void method_48579(class_332 g, int mouseX, int mouseY, float pPartialTick) {
                if (this.method_25405(mouseX, mouseY)) {
                    g.method_25294(this.method_46426(), this.method_46427(), this.method_46426() + this.method_25368(), this.method_46427() + this.method_25364(), 0x33FFFFFF);
                }
            }
        };
        method_37063(voteForButton);
        method_37063(voteAgainstButton);

        searchBar = new class_342(field_22793, guiLeft +8, guiTop + 7, 90, 10, class_2561.method_43471("manas_ascendance.menu.search"));
        searchBar.method_1880(16);
        searchBar.method_1858(false);

        // Any edit to the search text changes which entries the indices point at, so the selection
        // and the list start go back to the top. scrollOffset itself is left unchanged.
        searchBar.method_1863(text -> {
            selectedIndex = -1;
            listStartIndex = 0;
        });
        method_37063(searchBar);

        // Players without the matching title never see the create or call buttons. This is checked
        // only here, so a role change while the screen is open needs a rebuild to take effect.
        createButton.field_22764 = allowed;
        callMeetingButton.field_22764 = allowed;

        updateButtonVisibility();
    }

    /**
     * Return control drawn as a texture instead of a widget. Its position and hover state are
     * refreshed in the background pass and then read by the click handler and renderTooltip.
     */
    private int returnButtonX;
    private int returnButtonY;
    private static final int RETURN_BUTTON_WIDTH = 36;
    private static final int RETURN_BUTTON_HEIGHT = 14;
    private boolean returnButtonHovered = false;

    private int returnButtonTooltipMouseX;
    private int returnButtonTooltipMouseY;

    /**
     * Uses the mouse position saved during the background pass, so it shows the tooltip for the
     * last frame in which the return control was hovered.
     */
    public void renderTooltip(class_332 g, int mouseX, int mouseY) {
        if (returnButtonHovered) {
            g.method_51438(
                    field_22793,
                    class_2561.method_43471("manas_ascendance.menu.return"),
                    returnButtonTooltipMouseX,
                    returnButtonTooltipMouseY
            );
        }
    }

    /**
     * Draws the main panel texture and then at most one side panel texture: the proposal form
     * takes priority over the debate view, and both need the matching role.
     */
    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float partialTick) {
        super.method_25420(g, mouseX, mouseY, partialTick);
        g.method_25290(MAIN_BACKGROUND, guiLeft, guiTop, 0, 0, mainWidth, mainHeight, mainWidth, mainHeight);
        boolean allowed = isCorrectRole();

        if (creating && allowed) {
            int rightX = guiLeft + mainWidth + 4;
            // Turns off blur and mipmap filtering on the side texture before it is drawn.
            class_310.method_1551().method_1531().method_4619(PROPOSAL_BACKGROUND).method_4527(false, false);
            g.method_25290(PROPOSAL_BACKGROUND, rightX, guiTop, 0, 0, sideWidth, sideHeight, sideWidth, sideHeight);
        } else if (selectedIndex >= 0 && !creating && allowed) {
            int rightX = guiLeft + mainWidth + 4;
            class_310.method_1551().method_1531().method_4619(DEBATE_BACKGROUND).method_4527(false, false);
            g.method_25290(DEBATE_BACKGROUND, rightX, guiTop, 0, 0, sideWidth, sideHeight, sideWidth, sideHeight);
        }

        int headerY = guiTop - 10;

        returnButtonX = guiLeft;
        // headerY - 2 + 177 works out to guiTop + 165, one pixel below the 164-high main panel, so
        // the control sits just under it at the left edge.
        returnButtonY = headerY - 2 + 177;

        // The hover box is the 18 by 10 drawn icon, not the larger RETURN_BUTTON_WIDTH and
        // RETURN_BUTTON_HEIGHT constants, and the click handler uses the same box.
        returnButtonHovered = mouseX >= returnButtonX && mouseX <= returnButtonX + 18 &&
                mouseY >= returnButtonY && mouseY <= returnButtonY + 10;

        if (returnButtonHovered) {
            returnButtonTooltipMouseX = mouseX;
            returnButtonTooltipMouseY = mouseY;
        }

        g.method_25290(RETURN_BUTTON, returnButtonX, returnButtonY, 0, 0, 18, 10, 18, 10);
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        super.method_25394(g, mouseX, mouseY, partialTick);

        // The filtered list is taken once here for the bounds check and the debate panel; the list
        // draw and the visibility update each rebuild their own copy.
        List<MeetingData.MeetingEntry> meetings = getFilteredMeetings();

        // Drops a selection that points past the end when the shown meeting list shrinks between
        // frames.
        if (selectedIndex >= meetings.size()) {
            selectedIndex = -1;
        }

        renderLeftList(g, meetings);
        renderMeetingCallStatus(g);

        // Uses the same condition as the debate background, so the text lands on
        // DEBATE_BACKGROUND.
        if (selectedIndex >= 0 && !creating && isCorrectRole()) renderDebatePanelForeground(g, meetings);

        renderScrollBar(g,mouseX,mouseY);
        // Runs on every frame, so button states follow cache changes such as a meeting becoming
        // active, or a proposal being accepted, without a rebuild.
        updateButtonVisibility();
    }

    /**
     * Case-insensitive substring match on the proposal title; an empty search keeps every meeting
     * of this title, in cache order.
     */
    private List<MeetingData.MeetingEntry> getFilteredMeetings() {
        String query = searchBar.method_1882().toLowerCase();
        return getMeetings().stream()
                .filter(entry -> entry.data.getTitleMeeting().toLowerCase().contains(query))
                .toList();
    }

    /**
     * Draws up to 9 rows starting at listStartIndex and stops early at the end of the list.
     * Accepted proposals are drawn in a different text color from the default white.
     */
    private void renderLeftList(class_332 g, List<MeetingData.MeetingEntry> meetings) {
        List<MeetingData.MeetingEntry> filtered = getFilteredMeetings();
        int y = guiTop + 21;

        for (int i = 0; i < visibleEntries; i++) {
            int index = i + listStartIndex;
            if (index >= filtered.size()) break;

            MeetingData.MeetingEntry entry = filtered.get(index);
            boolean isSelected = index == selectedIndex;
            int color = 0xFFFFFFFF;
            if (entry.data.isAccepted()) {
                color = class_124.field_1060.method_532();
            }

            g.method_25290(ENTRY_BACKGROUND, guiLeft + 6, y - 1, 0, 0, 93, entryHeight, 93, entryHeight);
            if (isSelected) g.method_49601(guiLeft + 6, y - 1, 92, entryHeight, 0x7FFFFFFF);

            String title = entry.data.getTitleMeeting();
            // Titles over 14 characters become their first 12 plus "..", for example a
            // 20-character title shows as 14 characters.
            if (title.length() > 14) title = title.substring(0, 12) + "..";

            g.method_51433(field_22793, title, guiLeft + 10, y, color, false);

            // Rows advance 11 pixels while each background is 12 high, so each row overlaps the
            // one above by one pixel.
            y += entryHeight - 1;
        }
    }

    /**
     * Shows how many start votes this title has out of three, for example "2/3", or the translated
     * active text, shifted 5 pixels left, once a meeting is active.
     */
    private void renderMeetingCallStatus(class_332 g) {
        int startVotes = ClientFactionCache.getStartingVoteCount(serverTitle);
        String statusText = startVotes + "/3";
        int leftPosition = 15;
        if (ClientFactionCache.isMeetingActive(serverTitle)) {
            statusText = class_2561.method_43471("manas_ascendance.menu.meeting.active").getString();
            leftPosition = 10;
        }
        g.method_51433(field_22793, statusText, guiLeft + leftPosition, guiTop + 144, 0xFFFF, false);
    }

    /**
     * Only called when selectedIndex is in range for the current filtered list, so
     * getSelectedMeetingData returns a value here. The description wraps at 64 pixels, and the for
     * and against counts sit at fixed spots on the debate texture.
     */
    private void renderDebatePanelForeground(class_332 g, List<MeetingData.MeetingEntry> meetings) {
        int rightX = guiLeft + mainWidth + 4;
        MeetingData data = getSelectedMeetingData();

        g.method_51433(field_22793, data.getTitleMeeting(), rightX + 8, guiTop + 9, 0xFFD700, false);

        g.method_51440(field_22793, class_2561.method_43470(data.getDescriptionMeeting()),
                rightX + 8, guiTop + 22, 64, 0xAAAAAA);

        g.method_51433(field_22793, "" + data.getNumberVote(), rightX + 11, guiTop + 85, 0x00FF00, false);
        g.method_51433(field_22793, "" + data.getNumberAgainst(), rightX + 23, guiTop + 85, 0xFF0000, false);
    }

    /**
     * Derives every widget's visible and enabled state from the role, the meeting status, creating
     * and the selection, in that order of priority.
     */
    private void updateButtonVisibility() {
        boolean allowed = isCorrectRole();
        boolean isMeetingActive = ClientFactionCache.isMeetingActive(serverTitle);
        List<MeetingData.MeetingEntry> filtered = getFilteredMeetings();
        // Checks the bounds itself, because this also runs from init before render has dropped any
        // stale selection.
        boolean isAccepted = selectedIndex>= 0 && selectedIndex < filtered.size() &&
                filtered.get(selectedIndex).data.isAccepted();

        // Without an active meeting the create button is disabled, its tooltip explains why, and
        // any open form is closed.
        createButton.field_22763 = isMeetingActive;
        if (isMeetingActive) {
            createButton.method_47400(class_7919.method_47407(class_2561.method_43471("manas_ascendance.menu.new_proposal")));
        } else {
            createButton.method_47400(class_7919.method_47407(class_2561.method_43471("manas_ascendance.menu.meeting.not_active")));
            creating = false;
        }

        boolean showCreation = creating && allowed && isMeetingActive;
        titleInput.field_22764 = showCreation;
        descInput.field_22764 = showCreation;
        sendProposalButton.field_22764 = showCreation;

        // The vote buttons ignore whether a meeting is active; only acceptance of the selected
        // proposal disables them.
        boolean showDebate = !creating && selectedIndex >= 0 && allowed;
        voteForButton.field_22764 = showDebate;
        voteAgainstButton.field_22764 = showDebate;

        if (showDebate) {
            voteForButton.field_22763 = !isAccepted;
            voteAgainstButton.field_22763 = !isAccepted;
            // Accepted proposals get disabled vote buttons with no tooltip.
            if (isAccepted) {
                voteForButton.method_47400(null);
                voteAgainstButton.method_47400(null);
            } else {
                voteForButton.method_47400(class_7919.method_47407(class_2561.method_43471("manas_ascendance.menu.vote_for")));
                voteAgainstButton.method_47400(class_7919.method_47407(class_2561.method_43471("manas_ascendance.menu.vote_against")));
            }
        }
    }

    /**
     * Keeps only meetings whose title is this screen's title; the enum allows the identity
     * comparison.
     */
    private List<MeetingData.MeetingEntry> getMeetings() {
        // Each cached meeting of this screen's title is wrapped in a new entry on every call, and
        // this runs several times per frame.
        return ClientFactionCache.getMeetings().stream().filter(meeting -> meeting.getTitle() == serverTitle).map(meeting -> new MeetingData.MeetingEntry(meeting.getTitle(), meeting.getCreator(), meeting)).toList();
    }

    /**
     * Sends the creator id, raw title, description and title to the server. The form is then
     * closed and cleared at once, without waiting for a reply; the new proposal appears once the
     * cache holds it.
     */
    private void sendCreatePacket() {
        NetworkManager.sendToServer(new RequestMeetingCreationPacket(player.method_5667(), titleInput.method_1882(), descInput.method_44405(), serverTitle));
        class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
        creating = false;
        titleInput.method_1852("");
        descInput.method_44400("");
    }

    private void vote(boolean inFavor) {
        if (selectedIndex >= 0) {
        }
    }

    /**
     * Only asks the server to count a start vote; the x/3 status shows the result after the cache
     * updates.
     */
    private void sendCallPacket() {
        NetworkManager.sendToServer(new RequestMeetingCall(player.method_5667(), serverTitle));
        class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
    }

    /**
     * True only when the player holds the title this screen is for, so a hero on the demon lord
     * screen gets false.
     */
    private boolean isCorrectRole() {
        return ClientFactionCache.isDemonLord(player.method_5667()) && serverTitle == ServerTitle.DEMON_LORD ||
                ClientFactionCache.isHero(player.method_5667()) && serverTitle == ServerTitle.HERO;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (clickedScrollBar(mouseX, mouseY)) return true;
        // Row hit boxes match the layout drawn in renderLeftList
        int y = guiTop + 20;

        List<MeetingData.MeetingEntry> filtered = getFilteredMeetings();

        // The return control is checked before the rows and opens MainMenuScreen in place of this
        // one.
        if (mouseX >= returnButtonX && mouseX <= returnButtonX + 18 &&
                mouseY >= returnButtonY && mouseY <= returnButtonY + 10)
        {
            class_310.method_1551().method_1507(new MainMenuScreen());
            class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
            return true;
        }

        // Each row from listStartIndex is tested against a 12-pixel band that advances 11 pixels
        // per row, over the x range the row backgrounds cover.
        for (int i = 0; i < visibleEntries; i++) {
            int index = i + listStartIndex;
            if (index >= filtered.size()) break;

            if (mouseX >= guiLeft +6 && mouseX <= guiLeft + 98 &&
                    mouseY >= y && mouseY <= y + entryHeight) {

                selectedIndex = index;
                creating = false;
                class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
                return true;
            }
            y += entryHeight - 1;
        }

        // Clicks outside the list and the return control go to the parent, which dispatches them
        // to the widgets.
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Returns null when there is no selection or it is past the end of the current filtered list.
     */
    private MeetingData getSelectedMeetingData() {
        List<MeetingData.MeetingEntry> filtered = getFilteredMeetings();
        return selectedIndex >= 0 && selectedIndex < filtered.size() ?
                filtered.get(selectedIndex).data :
                null;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // A drag that moves the scroll bar is consumed; the IScrollBar helper is assumed to update
        // the offset through setScrollOffset.
        if (draggedScrollBar(mouseY)) {
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double deltaX, double deltaY) {
        List<MeetingData.MeetingEntry> meetings = getFilteredMeetings();
        // Returning false when the shown list fits in the 9 visible rows lets the scroll event pass on.
        if (meetings.size() <= visibleEntries) return false;

        // Wheel up gives a positive deltaY and moves toward the top. Example: 12 entries allow
        // offsets 0 to 3; from 0, a deltaY of -2 gives 2, and rows 2 to 10 show. The selection is
        // not moved.
        scrollOffset -= deltaY;
        scrollOffset = class_3532.method_15363(scrollOffset, 0, meetings.size() - visibleEntries);
        listStartIndex = (int)scrollOffset;
        return true;
    }

    @Override
    public class_2960 getScrollBarTexture() {
        return class_2960.method_60655("manas_ascendance", "textures/gui/other.png");
    }

    /**
     * Sends the proposal id, this screen's title, the vote direction and the player's id; vote
     * counts update only once the server's change reaches the cache.
     */
    public void vote(MeetingData data, boolean inFavor) {
        NetworkManager.sendToServer(new RequestVoteMeetingPacket(data.getId(), serverTitle, inFavor, player.method_5667()));
        class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
    }

    /**
     * The bar sits at x guiLeft + 105, just right of the row backgrounds, which end near guiLeft +
     * 99, and starts at the list's first row.
     */
    @Override public int getScrollBarX() { return guiLeft +105; }

    @Override
    public int getScrollBarY() { return guiTop + 20; }

    /**
     * 108 pixels of track, about the height of nine 11-pixel rows plus the first row's start.
     */
    @Override
    public int getScrollBarTotalSpace() { return 108; }

    /**
     * The bar is sized from the filtered list, so a search changes its thumb size.
     */
    @Override public int getScrollBarListSize() { return getFilteredMeetings().size(); }

    @Override
    public int getScrollBarRenderCount() { return visibleEntries; }

    @Override public float getScrollOffset() { return scrollOffset; }

    @Override public boolean isScrolling() { return scrolling; }

    @Override public void setListStartIndex(int i) { this.listStartIndex = i; }

    @Override
    public void setScrolling(boolean scrolling) { this.scrolling = scrolling; }

    /**
     * The scroll bar texture is twice the bar width, which suggests two side-by-side frames of the
     * same height.
     */
    @Override
    public int getScrollBarTextureWidth() {
        return getScrollBarWidth() * 2;
    }

    @Override
    public int getScrollBarTextureHeight() {
        return getScrollBarHeight();
    }

    /**
     * Clamps like the wheel handler and keeps listStartIndex in step with the new offset.
     */
    @Override
    public void setScrollOffset(float offset) {
        // The Math.max keeps the upper bound at 0 when 9 or fewer meetings are shown, so the
        // offset is held at 0.
        this.scrollOffset = class_3532.method_15363(offset, 0, Math.max(0, getFilteredMeetings().size() - visibleEntries));
        this.listStartIndex = (int) scrollOffset;
    }
}
