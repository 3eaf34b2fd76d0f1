/*
 * Exercises the gallery's interactive widgets through the Client harness, as a user would, from
 * tabs and text fields to dialogs, tooltips and theme controls. Each test opens a fresh gallery,
 * acts through clicks, keys, scrolls, drags and ticks, and then checks drawn strings, their
 * positions or sampled colours. The tooltipText helper treats every string from a given first word
 * to the end of the frame as one tooltip. That only works because the tooltip is drawn after the
 * page.
 */
package com.melvatra.moderngui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvatra.moderngui.demo.OverlayMatrixScreen;
import com.melvatra.moderngui.demo.PanelOverlayScreen;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics.DrawnText;
import org.junit.jupiter.api.Test;

/** Gallery jobs 4-11 and 19, worked as a user works them in the client. */
class GalleryInteractionTest {

    /** The tooltip wraps its text over several lines. */
    private static String tooltipText(Client client, String firstWord) {
        // The strings from the first match of firstWord to the frame's end are joined with single
        // spaces, so wrapped lines compare as one sentence.
        List<DrawnText> texts = client.frame.drawnTexts();
        int start = texts.indexOf(client.find(firstWord));
        return String.join(" ", texts.subList(start, texts.size()).stream().map(DrawnText::text).toList());
    }

    @Test
    void tabsSurviveARebuildTheWheelScrollsAndTheDividerDragsWithinItsRange() throws Exception {
        Client client = Client.run("moderngui overlay");
        client.click("Results").click("Themes");
        assertTrue(client.shows("Themes & semantic colors"));
        // "Run checks" recomposes the whole tree; both tab choices are kept.
        client.click("Run checks");
        assertTrue(client.shows("Themes & semantic colors") && client.shows("Auto-check results"));

        client.click("Interactions");
        // Run auto checks lies below the visible area until the wheel scrolls down by 10.
        assertFalse(client.shows("Run auto checks"));
        client.scroll(100, 150, -10);
        assertTrue(client.shows("Run auto checks"));

        // The divider starts at 0.58 of the 854-unit width, and halving gives the screen x: 495.32
        // / 2 = 247.66.
        double divider = 854 * 0.58 / 2;
        // Dragging to x 10 (20 units) asks for a ratio under the floor, so the ratio stops at 0.1.
        client.drag(divider, 150, 10, 150);
        // Ratio 0.1 puts the divider at 85; the right pane starts 4 past it, its tab label 7 further.
        assertEquals((85 + 4 + 14) / 2.0, client.find("Table").x());
        // Dragging from the clamped divider to x 420 (840 units) hits the 0.9 ceiling. 0.9 × 854 =
        // 768.6 is placed at 768, so the label lands at (768 + 4 + 14) / 2 = 393.
        client.drag((85) / 2.0, 150, 420, 150);
        assertEquals((768 + 4 + 14) / 2.0, client.find("Table").x());
    }

    @Test
    void typingUpdatesThePreviewAndTheEmailFieldValidates() throws Exception {
        Client client = Client.run("moderngui overlay");
        // Backspace removes the final o of hello, which leaves hell.
        client.click("Type here").type("hello").key(Client.BACKSPACE, 0);
        assertEquals("Text preview: hell", client.line("Text preview"));
        // Typing inside the text keeps the cursor where it is.
        client.key(Client.LEFT, 0).type("X").type("Y");
        assertEquals("Text preview: helXYl", client.line("Text preview"));

        // The email field reports "Must contain @" for ab and "Required" once emptied. a@b clears
        // both messages.
        client.click("Email").type("ab");
        assertTrue(client.shows("Must contain @"));
        client.key(Client.BACKSPACE, 0).key(Client.BACKSPACE, 0);
        assertTrue(client.shows("Required"));
        client.type("a@b");
        assertFalse(client.shows("Required") || client.shows("Must contain @"));
    }

    @Test
    void checkboxTogglesAndTheSelectPopoverPicksOrClosesWithoutAPick() throws Exception {
        Client client = Client.run("moderngui overlay");
        client.click("Enable option");
        assertEquals("Checkbox: true", client.line("Checkbox"));
        client.click("Enable option");
        assertEquals("Checkbox: false", client.line("Checkbox"));

        client.click("Pick…");
        assertTrue(client.shows("Alpha") && client.shows("Beta") && client.shows("Gamma"));
        // Picking Beta replaces the Pick… placeholder and closes the list.
        client.click("Beta");
        assertTrue(client.shows("Beta") && !client.shows("Pick…") && !client.shows("Gamma"));

        // With the list reopened, a click outside it or Escape closes it without a pick. Escape
        // stops at the popover, so the gallery screen stays open.
        client.click("Beta").clickAt(420, 230);
        assertFalse(client.shows("Gamma"));
        client.click("Beta").key(Client.ESCAPE, 0);
        assertFalse(client.shows("Gamma"));
        assertTrue(client.shows("Beta"));
        assertInstanceOf(OverlayMatrixScreen.class, client.screen());
    }

    @Test
    void modalKeepsTheCounterLiveIgnoresOutsideClicksAndClosesByButtonOrEscape() throws Exception {
        Client client = Client.run("moderngui overlay");
        // Forty ticks with the modal open must still bring the counter to 2.
        client.click("Open modal (live test)").ticks(40);
        assertEquals("Counter: 2", client.line("Counter:"));
        // The opaque backdrop covers the page, and a click on it does nothing.
        assertEquals(0xFF1A1410, client.colorAt(30, 120));
        client.clickAt(30, 120);
        assertTrue(client.shows("Close"));
        client.click("Close");
        assertFalse(client.shows("Close"));
        // Escape closes only the modal, not the screen beneath it.
        client.click("Open modal (live test)").key(Client.ESCAPE, 0);
        assertFalse(client.shows("Close"));
        assertInstanceOf(OverlayMatrixScreen.class, client.screen());
    }

    @Test
    void confirmShowsTheSuccessRailAndCancelOnlyCloses() throws Exception {
        Client client = Client.run("moderngui overlay");
        client.click("Confirm dialog");
        assertTrue(client.shows("Delete item?") && client.shows("This cannot be undone."));
        // Cancel must close the dialog without showing the Confirmed message.
        client.click("Cancel");
        assertFalse(client.shows("Delete item?") || client.shows("Confirmed"));
        client.click("Confirm dialog").click("Confirm");
        assertFalse(client.shows("Delete item?"));
        DrawnText rail = client.find("Confirmed");
        // A fixed-colour rail is sampled at x 200, 2 units above the Confirmed text.
        assertEquals(0xFF5CB85C, client.colorAt(200, rail.y() - 2));
    }

    @Test
    void iconModalHidesTheIconsBehindItsBackdrop() throws Exception {
        Client client = Client.run("moderngui overlay");
        client.click("Features").scroll(100, 150, -2);
        DrawnText button = client.find("Open modal over icons");
        // The first icon, the player head, is a placeholder square at the start of the row.
        double iconX = 14;
        double iconY = button.centerY();
        // The same point shows the icon's colour first and the backdrop's colour once the modal is
        // open.
        assertEquals(0xFF8B8B8B, client.colorAt(iconX, iconY));
        client.click("Open modal over icons");
        assertEquals(0xFF1A1410, client.colorAt(iconX, iconY));
    }

    @Test
    void hoverShowsTheTooltipAndChartValues() throws Exception {
        Client client = Client.run("moderngui overlay");
        DrawnText button = client.find("Hover for tooltip");
        client.hover(button.x() + 2, button.centerY());
        assertEquals("Tooltip discoverability check", tooltipText(client, "Tooltip"));

        client.click("Features").scroll(100, 150, -24);
        // The point 14 units below the bar's "40" label must raise a tooltip that begins "A: 40".
        DrawnText barValue = client.find("40", 30);
        client.hover(barValue.x() + 2, barValue.y() + 14);
        assertTrue(tooltipText(client, "A:").startsWith("A: 40"));

        client.scroll(100, 150, -12);
        // The point just right of and below the slice's "30" label must raise the Iron tooltip.
        DrawnText sliceValue = client.find("30", 100);
        client.hover(sliceValue.x() + 4, sliceValue.y() + 2);
        assertTrue(tooltipText(client, "Iron:").startsWith("Iron: 30"));

        // Value labels sit 2 units left of and 5.5 above their point.
        client.click("Charts").ticks(60).scroll(100, 150, -9);
        DrawnText point = client.find("2", 40);
        client.hover(point.x() + 2, point.y() + 5.5);
        assertTrue(tooltipText(client, "Point").startsWith("Point 18: 2"));
    }

    @Test
    void counterRisesEveryTwentyTicksAndAutoChecksReportOnResults() throws Exception {
        Client client = Client.run("moderngui overlay");
        // Nineteen ticks are one short of the first step, so the counter reads 0. The ticking
        // check fails, giving 2 pass and 1 fail.
        client.ticks(19);
        assertEquals("Live counter: 0 (updates behind modal)", client.line("Live counter"));
        client.scroll(100, 150, -10).click("Run auto checks").click("Results");
        assertTrue(client.shows("FAIL: live-counter-ticking — counter still zero"));
        assertEquals("Score: 2 pass, 1 fail", client.line("Score"));

        // The twentieth tick raises the counter to 1. Rerunning the checks from Results then
        // reports that check as passing, and the score becomes 5 pass, 1 fail.
        client.ticks(1);
        client.click("Interactions");
        assertEquals("Live counter: 1 (updates behind modal)", client.line("Live counter"));
        client.click("Run checks");
        assertTrue(client.shows("PASS: live-counter-ticking"));
        assertEquals("Score: 5 pass, 1 fail", client.line("Score"));
    }

    @Test
    void themeAndDensityCycleAndTheGlassPanelOpens() throws Exception {
        Client client = Client.run("moderngui overlay");
        client.click("Themes");
        // Each click advances the theme, and the radius shown must follow it. A seventh click
        // returns to FOREST, whose background is sampled at (100, 236).
        String[] themes = {"FOREST", "OCEAN", "SLATE", "MIDNIGHT", "GLASS", "EMBER"};
        int[] radius = {4, 4, 6, 8, 12, 4};
        for (int i = 0; i < themes.length; i++) {
            client.click("Cycle theme");
            assertEquals("Theme: " + themes[i] + " | Density: COMFORTABLE", client.line("Theme:"));
            assertEquals("Radius: " + radius[i] + "px", client.line("Radius:"));
        }
        client.click("Cycle theme");
        assertEquals(0xFF0F1A14, client.colorAt(100, 236));

        // Five density clicks end back at COMFORTABLE, and each click must move the Cycle density
        // button.
        String[] densities = {"SPACIOUS", "MAXIMAL", "MINIMAL", "COMPACT", "COMFORTABLE"};
        double lastY = client.find("Cycle density").y();
        for (String density : densities) {
            client.click("Cycle density");
            assertEquals("Theme: FOREST | Density: " + density, client.line("Theme:"));
            // The old lastY is evaluated as the first argument before the assignment stores the
            // new y, so each reading is compared with the one before it.
            assertNotEquals(lastY, lastY = client.find("Cycle density").y());
        }

        // The semantic buttons and badges lie far below, so the page is scrolled fully down to
        // check them.
        client.scroll(100, 150, -30);
        for (String shown : List.of("accent", "Primary", "Secondary", "Destructive", "Ghost", "Neutral", "OK", "Warn", "Err", "New")) {
            assertTrue(client.shows(shown), shown);
        }
        client.scroll(100, 150, 30).click("Open glass panel overlay");
        assertInstanceOf(PanelOverlayScreen.class, client.screen());
    }

    @Test
    void forcedScaleCyclesAndTheLayoutFollows() throws Exception {
        Client client = Client.run("moderngui overlay");
        client.click("Features");
        // Auto starts at 2.0. The forced scales 1, 2 and 3 place the button at 151, 75.5 and
        // 50.33, one position divided by the scale: 151 / 2 = 75.5 and 151 / 3 ≈ 50.33.
        assertTrue(client.line("Forced scale:").startsWith("Forced scale: auto (2.0 | GUI 2.0"));
        DrawnText auto = client.find("Cycle forced scale");
        String[] labels = {"1.0", "2.0", "3.0"};
        double[] buttonY = {151, 75.5, 50.33};
        for (int i = 0; i < labels.length; i++) {
            client.click("Cycle forced scale");
            assertEquals("Forced scale: " + labels[i], client.line("Forced scale:"));
            assertEquals(buttonY[i], client.find("Cycle forced scale").y(), 0.01);
        }
        client.click("Cycle forced scale");
        assertTrue(client.line("Forced scale:").startsWith("Forced scale: auto"));
        // assertEquals compares the whole DrawnText, so under auto both the text and its position
        // must match the first reading.
        assertEquals(auto, client.find("Cycle forced scale"));
    }

    @Test
    void tabMovesFocusKeysGoToTheFocusedWidgetAndEscapeClosesTheScreen() throws Exception {
        Client client = Client.run("moderngui overlay");
        // The first Tab focuses the text field, so x reaches the preview. The second Tab moves to
        // the email field, where y fails validation. Tab with modifiers 1 goes back, so z reaches
        // the preview.
        client.key(Client.TAB, 0).type("x");
        assertEquals("Text preview: x", client.line("Text preview"));
        client.key(Client.TAB, 0).type("y");
        assertEquals("Text preview: x", client.line("Text preview"));
        assertTrue(client.shows("Must contain @"));
        client.key(Client.TAB, 1).type("z");
        assertEquals("Text preview: xz", client.line("Text preview"));
        // The focus ring is drawn one pixel outside the focused field, in the accent colour.
        DrawnText field = client.find("xz");
        assertEquals(0xFFE87B3A, client.colorAt(field.x() - 4.5, field.centerY()));

        // With nothing open over the page, Escape closes the screen, so no screen remains.
        client.key(Client.ESCAPE, 0);
        assertNull(client.screen());
    }
}
