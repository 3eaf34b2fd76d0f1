/*
 * Drives the gallery screen opened by the "moderngui overlay" command through the Client harness,
 * then checks what the frame draws: strings, their order and positions, and pixel colours. Each
 * test starts its own client and chains clicks, scrolls, drags, renders and ticks before reading
 * the latest frame. The two helpers read that frame: one returns the string drawn right after a
 * given label, and the other scans a rectangle for one exact colour. Expected positions assume a
 * scale of 2 between layout units and screen coordinates, so layout changes move many expected
 * values.
 */
package com.melvatra.moderngui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvatra.moderngui.theme.UiGlow;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.DrawnText;
import org.junit.jupiter.api.Test;

/** Gallery jobs 12-18, worked as a user works them in the client. */
class GalleryDataTest {
    /**
     * These colours are compared exactly with sampled pixels. Here ACCENT marks a filled bar or a
     * checked box, ACCENT_HOVER marks a hovered or selected row, and SURFACE marks an unfilled
     * track.
     */
    private static final int ACCENT = 0xFFE87B3A;
    private static final int ACCENT_HOVER = 0xFFF59A5C;
    private static final int SURFACE = 0xFF231C18;

    /** The text drawn just after the first string that equals the given one. */
    private static String after(Client client, String text) {
        // The match from find(text, 0) is located by indexOf in draw order, and the next entry is
        // returned. This relies on a table drawing its header before its rows. If the match is the
        // last string drawn, get throws IndexOutOfBoundsException.
        List<DrawnText> texts = client.frame.drawnTexts();
        return texts.get(texts.indexOf(client.find(text, 0)) + 1).text();
    }

    /**
     * Sampling steps by 0.5 cover each screen pixel once at the gallery's scale of 2. The
     * rectangle is half-open: x1 and y1 are not sampled. The scan stops at the first exact match.
     */
    private static boolean anyPixel(Client client, double x0, double y0, double x1, double y1, int color) {
        for (double y = y0; y < y1; y += 0.5) {
            for (double x = x0; x < x1; x += 0.5) {
                if (client.colorAt(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    void tableSortsThreeWaysSelectsRowsAndEditedQtyShowsInBothTables() throws Exception {
        // Clicking the Qty header cycles its sort through ▲, then ▼, then back to plain Qty. The
        // string after the Price header is the first row's name, so it shows which item sorts to
        // the top.
        Client client = Client.run("moderngui overlay");
        client.click("Qty");
        assertEquals("Diamond", after(client, "Price"));
        client.click("Qty ▲");
        assertEquals("Coal", after(client, "Price"));
        client.click("Qty ▼");
        assertEquals("Iron", after(client, "Price"));
        assertTrue(client.shows("Qty"));

        // Gold's position is kept before the click so that the same spot, 50 units to its right,
        // can be sampled for the selection colour. A second click on the row clears that colour.
        DrawnText gold = client.find("Gold", 250);
        client.click("Gold");
        assertEquals(ACCENT_HOVER, client.colorAt(gold.x() + 50, gold.y()));
        client.click("Gold");
        assertNotEquals(ACCENT_HOVER, client.colorAt(gold.x() + 50, gold.y()));

        // Clicking just inside the "12" cell and typing 5 appends to it, giving 125. The Features
        // page must then show the same value in a table drawn left of x 250.
        client.click("Live");
        DrawnText qty = client.find("12", 250);
        client.clickAt(qty.x() + 2, qty.centerY()).type("5");
        assertTrue(client.shows("125"));
        client.click("Features").scroll(100, 150, -12);
        assertEquals("125", client.find("125", 0).text());
        assertTrue(client.find("125", 0).x() < 250);
    }

    @Test
    void stressRowsLoadSortScrollAndRapidRefreshChangesValues() throws Exception {
        Client client = Client.run("moderngui overlay");
        client.click("Stress");
        // The Rows line starts at 1000, and each load button replaces the count rather than adding
        // to it: 10000, then 50000.
        assertEquals("Rows: 1000 | Rapid refresh: false", client.line("Rows:"));
        client.click("Load 10k rows");
        assertEquals("Rows: 10000 | Rapid refresh: false", client.line("Rows:"));
        client.click("Load 50k rows").scroll(100, 150, -4);
        // Two header clicks reach the second sort state. Here that puts 49999 on the top row.
        client.click("ID").click("ID ▲");
        assertEquals("49999", after(client, "Price"));
        DrawnText top = client.find("49999", 0);
        // Three notches down over the table move its first visible row by exactly three, from
        // 49999 to 49996.
        client.scroll(top.x(), top.y(), -3);
        assertEquals("49996", after(client, "Price"));
        // A sideways wheel moves no rows.
        client.screen().mouseScrolled(top.x(), top.y(), 2, 0);
        // A frame is rendered so that the check reads texts drawn after the sideways event.
        client.render();
        assertEquals("49996", after(client, "Price"));

        // The string after Item-49996 is a value cell in that row. Two ticks with rapid refresh on
        // must change it.
        String before = after(client, "Item-49996");
        client.click("Toggle rapid refresh").ticks(2);
        String during = after(client, "Item-49996");
        assertNotEquals(before, during);
        // Scrolling up at y 40 brings the status line back into view while the refresh is still
        // on.
        client.scroll(100, 40, 4);
        assertEquals("Rows: 50000 | Rapid refresh: true", client.line("Rows:"));
        // With rapid refresh off again, further ticks must leave the value as it was during the
        // refresh.
        client.click("Toggle rapid refresh").scroll(100, 40, -4).ticks(2);
        assertEquals(during, after(client, "Item-49996"));
    }

    @Test
    void slidersShareTheirValuesAndProgressBarsFollowTheCounter() throws Exception {
        Client client = Client.run("moderngui overlay");
        client.click("Charts");
        DrawnText volume = client.find("Volume 65%");
        DrawnText bar = client.find("Slider value");
        // At 65% the fill under the Slider value label reaches x 100. After the drag to 25% that
        // point shows the bare track.
        assertEquals(ACCENT, client.colorAt(100, bar.y() + 12));
        // The track starts at the label's x and is 463 logical units (231.5 here) wide.
        client.drag(volume.x() + 20, volume.y() + 14, volume.x() + 231.5 / 4, volume.y() + 14);
        assertEquals("Volume 25%", client.line("Volume"));
        assertEquals(SURFACE, client.colorAt(100, bar.y() + 12));

        client.click("Tree").click("Server").click("Players");
        DrawnText alert = client.find("Alert volume 55%");
        // A zero-length drag at 5 units into the Alert volume track sets that slider to whatever
        // that point gives. The value is read back as the shared reading.
        client.drag(alert.x() + 5, alert.y() + 14, alert.x() + 5, alert.y() + 14);
        String shared = client.line("Alert volume").substring("Alert volume ".length());
        // Enable sync is switched on from the tree's Settings body. The Controls tab is then
        // opened on the Animation page, where Volume must show the shared reading.
        client.click("Settings").scroll(100, 150, -30).click("Enable sync");
        client.click("Animation").scroll(100, 150, -30).click("Controls");
        // Sixty frames let the tab slide settle before the Volume line and the checkbox are read.
        for (int i = 0; i < 60; i++) {
            client.render();
        }
        assertEquals("Volume " + shared, client.line("Volume"));
        // "Sync enabled" now shows an empty box: the check mark's accent is gone.
        DrawnText sync = client.find("Sync enabled");
        // The 10×9 area just left of the label is where the box is drawn.
        assertFalse(anyPixel(client, sync.x() - 12, sync.y(), sync.x() - 2, sync.y() + 9, ACCENT));

        // Live wraps at 100, Charts clamps: at counter 100 the first bar is empty, the second full.
        client.click("Live").ticks(1999);
        DrawnText load = client.find("Load", 250);
        assertEquals(ACCENT, client.colorAt(load.x() + 150, load.y() + 12));
        client.ticks(1);
        assertEquals(SURFACE, client.colorAt(load.x() + 150, load.y() + 12));
        client.clickFirst("Charts");
        assertEquals(ACCENT, client.colorAt(225, client.find("Live load").y() + 12));
    }

    @Test
    void chartsDrawGridAxesValuesLegendAndEaseTheSmoothLine() throws Exception {
        Client client = Client.run("moderngui overlay");
        client.click("Charts").scroll(100, 150, -3);
        // The second argument makes a failing assertion name the string that is missing.
        for (String value : List.of("64", "48", "22", "15", "12", "7", "3", "32", "0", "L", "Q")) {
            assertTrue(client.shows(value), value);
        }
        // Forty ticks put the counter at 2, which the live trend's newest label must show.
        client.ticks(40).scroll(100, 150, -6);
        assertTrue(client.shows("Live counter trend (line)"));
        assertEquals("2", client.find("2", 40).text());

        client.click("Features").scroll(100, 150, -40);
        for (String legend : List.of("Iron", "Gold", "Diamond", "Copper", "Coal")) {
            // Legend entries are told apart from the same names in tables by being drawn within 20
            // units of the left edge.
            assertTrue(client.frame.drawnTexts().stream().anyMatch(t -> t.text().equals(legend) && t.x() < 20), legend);
        }

        // The smoothed chart eases toward a new sample over several frames.
        client.click("Animation");
        // Together with the 40 earlier ticks, this makes 60, so the counter is at 3. Two
        // consecutive frames must differ while easing, and after 200 more the smoothed label must
        // rest on 3.
        client.ticks(20);
        String first = after(client, "Live counter (smoothed)");
        client.render();
        String second = after(client, "Live counter (smoothed)");
        assertNotEquals(first, second);
        for (int i = 0; i < 200; i++) {
            client.render();
        }
        assertEquals("3", after(client, "Live counter (smoothed)"));
    }

    @Test
    void liveCounterLineKeepsItsHistoryInTimeOrderOnceItWraps() throws Exception {
        Client client = Client.run("moderngui overlay");
        // 25 × 20 = 500 ticks put the counter at 25. The line shows its newest 20 samples, so 6
        // through 25 must appear in that order.
        client.ticks(25 * 20).click("Charts").scroll(100, 150, -9);
        List<DrawnText> texts = client.frame.drawnTexts();
        // The pie chart's title marks where the line chart's value labels end.
        int end = texts.indexOf(client.find("Resource mix (pie)", 0));
        // The last 20 strings before the next chart are the line's value labels, oldest first.
        List<String> points = texts.subList(end - 20, end).stream().map(DrawnText::text).toList();
        assertEquals(IntStream.rangeClosed(6, 25).mapToObj(String::valueOf).toList(), points);
    }

    @Test
    void verticalTabsSlideToThePickedPageAndTheGlowPanelsDraw() throws Exception {
        Client client = Client.run("moderngui overlay");
        client.click("Animation");
        // Both the accent and a second fixed colour must appear in the top area of the Animation
        // page.
        assertTrue(anyPixel(client, 10, 60, 240, 110, ACCENT) && anyPixel(client, 10, 60, 240, 110, 0xFF5CB85C));

        client.scroll(100, 150, -30).click("Controls");
        // Read right after the click, Volume is still mid-slide with a larger y. After 60 frames
        // it has risen, and one more frame must leave it where it is, which shows the slide has
        // ended.
        double midSlide = client.find("Volume").y();
        for (int i = 0; i < 60; i++) {
            client.render();
        }
        double settled = client.find("Volume").y();
        assertTrue(midSlide > settled, midSlide + " then " + settled);
        assertFalse(client.shows("Load"));
        client.render();
        assertEquals(settled, client.find("Volume").y());

        // A glow border fades outward: its outermost ring is fainter than the one beside the box.
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        // A white glow border is drawn round a 20×20 box at (10, 10) on a 40×40 image at scale 1.
        // The blue channel is compared three pixels left of the box and one pixel left of it.
        UiGlow.drawGlowBorder(new GuiGraphics(image, 1), 10, 10, 20, 20, 0xFFFFFFFF, 0, 3, 1f);
        assertTrue((image.getRGB(7, 20) & 0xFF) < (image.getRGB(9, 20) & 0xFF));
    }

    @Test
    void treeRowsExpandAndCollapseShowingTheirBodies() throws Exception {
        Client client = Client.run("moderngui overlay");
        client.click("Tree");
        // Children stay hidden until Server is expanded, and collapsing Server hides them again.
        assertFalse(client.shows("Players"));
        client.click("Server");
        assertTrue(client.shows("Throughput") && client.shows("Players") && client.shows("Economy"));
        client.click("Players");
        assertTrue(client.shows("Alert volume 55%") && client.shows("Settings"));
        // Settings and Economy each open a body, and long scrolls bring those bodies into view.
        client.click("Settings").scroll(100, 150, -30).click("Economy").scroll(100, 150, -30);
        assertTrue(client.shows("Enable sync") && client.shows("Run export") && client.shows("Balances"));
        client.scroll(100, 150, 30).click("Server");
        assertFalse(client.shows("Throughput") || client.shows("Players"));
    }

    @Test
    void layoutsPlaceGridRowColumnSplitAndSidebarTabsAndGlyphsAndChipsRespond() throws Exception {
        Client client = Client.run("moderngui overlay");
        client.click("Results").click("Layouts");
        DrawnText a = client.find("Cell A");
        DrawnText b = client.find("Cell B");
        DrawnText c = client.find("Cell C");
        // In the grid, A and B share a row with A on the left, and C sits below A in the same
        // column.
        assertTrue(a.y() == b.y() && a.x() < b.x() && a.x() == c.x() && a.y() < c.y());
        assertTrue(client.find("Row 1").y() == client.find("Row 3").y());

        client.scroll(100, 150, -30);
        assertTrue(client.find("Column item 3").y() < client.find("Draggable split — drag the divider").y());
        DrawnText left = client.find("Left pane");
        DrawnText right = client.find("Right pane");
        // The divider is estimated as 9 units left of the right pane's label. A 40-unit drag must
        // move that label by 40, within 1, and leave the left pane where it was.
        double divider = right.x() - 7 - 2;
        client.drag(divider, right.centerY(), divider + 40, right.centerY());
        assertEquals(right.x() + 40, client.find("Right pane").x(), 1.0);
        assertEquals(left.x(), client.find("Left pane").x());
        assertTrue(client.shows("Sidebar tab A content"));
        client.click("Details");
        assertTrue(client.shows("Sidebar tab B content") && !client.shows("Sidebar tab A content"));

        client.click("Glyphs");
        // Hovering the filled star must recolour the spot just left of it to ACCENT_HOVER. The
        // same spot before the empty star must not change colour.
        DrawnText star = client.find("\u2605");
        client.hover(star.x() + 2, star.centerY());
        assertEquals(ACCENT_HOVER, client.colorAt(star.x() - 3, star.centerY()));
        assertNotEquals(ACCENT_HOVER, client.colorAt(client.find("\u2606").x() - 3, star.centerY()));

        // Clicking Gold adds it after Iron, which is already active. Clicking the first × drawn
        // then removes Iron.
        client.click("Gold");
        assertEquals("Active filters: Iron Gold", client.line("Active filters"));
        DrawnText dismiss = client.find("\u00d7", 0);
        client.clickAt(dismiss.x() + 1, dismiss.centerY());
        assertEquals("Active filters: Gold", client.line("Active filters"));
    }
}
