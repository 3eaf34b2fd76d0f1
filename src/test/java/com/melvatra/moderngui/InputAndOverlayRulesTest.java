/*
 * Checks the routing, focus and clamping rules at two levels: through the Client harness for input
 * captured by overlays, and directly on FocusDirector, OverlayDirector, ScrollLayoutNode and
 * SplitLayoutNode instances built in the test. Nodes built directly borrow a UiContext from a live
 * gallery screen, so they measure with the client's settings. Each node is laid out before input
 * is routed to it, so the routing sees its bounds.
 */
package com.melvatra.moderngui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiHost;
import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.core.node.LabelNode;
import com.melvatra.moderngui.input.FocusDirector;
import com.melvatra.moderngui.layout.ScrollLayoutNode;
import com.melvatra.moderngui.layout.SplitLayoutNode;
import com.melvatra.moderngui.overlay.OverlayDirector;
import com.melvatra.moderngui.principle.InformationRegion;
import com.melvatra.moderngui.state.Observable;
import com.melvatra.moderngui.widget.SliderNode;

import java.util.List;

import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;

/** The routing, focus and clamping rules that the gallery's jobs rest on. */
class InputAndOverlayRulesTest {

    private static LabelNode label(String text) {
        return new LabelNode(Component.literal(text));
    }

    private static UiContext galleryContext() throws Exception {
        // The cast needs the screen that the overlay command opens to implement UiHost.
        return ((UiHost) Client.run("moderngui overlay").screen()).currentContext();
    }

    @Test
    void overlaysKeepClicksKeysAndTheWheelFromTheContentBeneath() throws Exception {
        Client client = Client.run("moderngui overlay");
        // A click outside an open popover only closes it.
        client.click("Pick…").click("Enable option");
        assertFalse(client.shows("Gamma"));
        assertEquals("Checkbox: false", client.line("Checkbox"));

        // Under a modal, Tab and the wheel do not reach the page.
        client.click("Open modal (live test)").key(Client.TAB, 0).key(Client.TAB, 0).scroll(100, 150, -10).key(Client.ESCAPE, 0);
        assertFalse(client.shows("Run auto checks"));
        // Once Escape has closed the modal, a single Tab focuses the text field. This shows that
        // the two Tabs under the modal moved no focus on the page.
        client.key(Client.TAB, 0).type("x");
        assertEquals("Text preview: x", client.line("Text preview"));
    }

    @Test
    void focusStopsAtTheEndsAndWrapsOnlyUnderTheTrap() {
        LabelNode a = label("a");
        LabelNode b = label("b");
        LabelNode c = label("c");
        FocusDirector focus = new FocusDirector();
        // With nothing focused, tabBackward starts at the first node instead of wrapping. Three
        // forward steps then stop at c, the last node.
        focus.setFocusOrder(List.of(a, b, c));
        assertNull(focus.focusedNode());
        focus.tabBackward(null);
        assertSame(a, focus.focusedNode());
        focus.tabForward(null);
        focus.tabForward(null);
        focus.tabForward(null);
        assertSame(c, focus.focusedNode());

        // Activating the trap focuses the first node and makes tabbing wrap in both directions.
        focus.activateTrap();
        assertSame(a, focus.focusedNode());
        focus.tabBackward(null);
        assertSame(c, focus.focusedNode());
        focus.tabForward(null);
        assertSame(a, focus.focusedNode());

        // An unknown node leaves focus alone; a shorter order resets only an index past its end.
        focus.focusNode(label("elsewhere"));
        assertSame(a, focus.focusedNode());
        focus.focusNode(c);
        // c's index 2 lies past the end of a one-element order, so focus resets to b.
        focus.setFocusOrder(List.of(b));
        assertSame(b, focus.focusedNode());
    }

    @Test
    void aModalClosesThePopoverAndOutranksItForClicksAndEscape() throws Exception {
        UiContext ctx = galleryContext();
        int[] layouts = {0};
        // The runnable counts relayout requests. Opening a popover and then a modal must request
        // at least two.
        OverlayDirector overlays = new OverlayDirector(() -> layouts[0]++);
        overlays.openPopover(() -> new UiBounds(10, 10, 50, 20), label("popover"));
        overlays.openModal(label("modal"), true);
        assertFalse(overlays.hasPopover());
        assertTrue(layouts[0] >= 2);
        overlays.layout(854, 480, ctx);
        // A click outside the modal is swallowed and leaves it open; Escape closes it.
        assertTrue(overlays.routeClick(ctx, 5, 5, 0));
        assertTrue(overlays.hasModal());
        assertTrue(overlays.routeKey(ctx, Client.ESCAPE, 0, 0));
        assertFalse(overlays.hasModal());

        // A click outside a popover closes it and is consumed; with nothing open, nothing is.
        overlays.openPopover(() -> new UiBounds(10, 10, 50, 20), label("popover"));
        overlays.layout(854, 480, ctx);
        // The second identical click returns false because nothing is open to consume it.
        assertTrue(overlays.routeClick(ctx, 800, 5, 0));
        assertFalse(overlays.hasPopover());
        assertFalse(overlays.routeClick(ctx, 800, 5, 0));
    }

    @Test
    void scrollOffsetStaysBetweenTheTopAndTheEndOfTheContent() throws Exception {
        UiContext ctx = galleryContext();
        ScrollLayoutNode scroll = new ScrollLayoutNode(InformationRegion.PRIMARY);
        for (int i = 0; i < 10; i++) {
            scroll.add(label("row " + i));
        }
        UiNode first = scroll.children().get(0);
        // Ten labels overflow a 100-tall viewport. Scrolling by -100 goes past the end and is
        // clamped, so the last row's bottom plus padding lands exactly at 100.
        scroll.layout(ctx, 0, 0, 200, 100);
        int top = first.bounds().y();
        assertTrue(scroll.onMouseScrolled(ctx, 10, 10, 0, -100));
        scroll.layout(ctx, 0, 0, 200, 100);
        UiNode last = scroll.children().get(9);
        int end = last.bounds().y() + last.bounds().height() + ctx.layoutPadding();
        assertEquals(100, end);
        scroll.onMouseScrolled(ctx, 10, 10, 0, 100);
        scroll.layout(ctx, 0, 0, 200, 100);
        assertEquals(top, first.bounds().y());

        // A taller viewport shrinks the range and pulls the offset back; with nothing to scroll
        // the wheel is left for the parent.
        scroll.onMouseScrolled(ctx, 10, 10, 0, -100);
        // A 2000-tall viewport fits every row, so the offset returns to the top. The scroll then
        // reports false, leaving the wheel to the parent.
        scroll.layout(ctx, 0, 0, 200, 2000);
        assertEquals(top, first.bounds().y());
        assertFalse(scroll.onMouseScrolled(ctx, 10, 10, 0, -1));
        // x 500 lies outside the 200-wide viewport.
        assertFalse(scroll.onMouseScrolled(ctx, 500, 10, 0, -1));
    }

    @Test
    void splitRatioIsKeptWithinATenthOfEitherEdge() throws Exception {
        UiContext ctx = galleryContext();
        // 0.01 is raised to the 0.1 floor.
        assertEquals(0.1F, new SplitLayoutNode(InformationRegion.PRIMARY, SplitLayoutNode.Axis.VERTICAL, 0.01F).ratio());
        SplitLayoutNode split = new SplitLayoutNode(InformationRegion.PRIMARY, SplitLayoutNode.Axis.VERTICAL, 0.5F);
        split.setFirst(label("top")).setSecond(label("bottom"));
        split.layout(ctx, 0, 0, 100, 200);
        // At ratio 0.5 of a 200-tall split, the divider sits near y 100. y 96 falls on it and y
        // 104 does not.
        assertTrue(split.isDividerAt(50, 96) && !split.isDividerAt(50, 104));
        // A click on the divider starts a drag. Dragging to 400 clamps at 0.9 and dragging to -50
        // clamps at 0.1. After the release, further drags return false.
        assertTrue(split.onClick(ctx, 50, 100, 0));
        split.onMouseDragged(ctx, 50, 400, 0, 0, 300);
        assertEquals(0.9F, split.ratio());
        split.onMouseDragged(ctx, 50, -50, 0, 0, -450);
        assertEquals(0.1F, split.ratio());
        assertTrue(split.onMouseReleased(ctx, 50, -50, 0));
        assertFalse(split.onMouseDragged(ctx, 50, 100, 0, 0, 150));

        // Off the divider, a pane's slider takes the click, the drag and the release.
        Observable<Double> volume = new Observable<>(0.0);
        SplitLayoutNode panes = new SplitLayoutNode(InformationRegion.PRIMARY, SplitLayoutNode.Axis.HORIZONTAL, 0.5F);
        panes.setFirst(new SliderNode(Component.literal("Volume"), volume, null)).setSecond(label("right"));
        panes.layout(ctx, 0, 0, 200, 100);
        // x 48 falls in the left pane, which spans 0 to 100, and off the divider, so the slider
        // takes the click. Dragging to x 24 sets the volume to 0.25.
        assertTrue(panes.onClick(ctx, 48, 10, 0));
        assertTrue(panes.onMouseDragged(ctx, 24, 10, 0, -24, 0));
        assertEquals(0.25, volume.get());
        assertTrue(panes.onMouseReleased(ctx, 24, 10, 0));
    }
}
