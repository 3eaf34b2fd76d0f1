/*
 * Exercises the framework the way another mod would: a composed screen, a data binding, modals,
 * confirm dialogs, tooltips, feedback, theme, density, typography, focus and accessibility, then
 * the hit-testing, popover placement, modal stacking, feedback expiry and pass-order rules under
 * them. ProbeNode stands in for a mod's own node, counting data notices and pointer events and
 * running a hook mid-render. Tests go through Client for frames and input, and read results from
 * drawn text, pixel colours and node bounds, converting logical units to GUI units by halving.
 */
package com.melvatra.moderngui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvatra.moderngui.api.ModernUi;
import com.melvatra.moderngui.catalog.StandardUiElement;
import com.melvatra.moderngui.chart.BarChartNode;
import com.melvatra.moderngui.core.DirtyMask;
import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.core.node.HeadingNode;
import com.melvatra.moderngui.core.node.LabelNode;
import com.melvatra.moderngui.demo.StressTableDataSource;
import com.melvatra.moderngui.feedback.FeedbackEvent;
import com.melvatra.moderngui.feedback.FeedbackKind;
import com.melvatra.moderngui.layout.ColumnLayoutNode;
import com.melvatra.moderngui.layout.GridLayoutNode;
import com.melvatra.moderngui.layout.RowLayoutNode;
import com.melvatra.moderngui.layout.ScrollLayoutNode;
import com.melvatra.moderngui.overlay.OverlayDirector;
import com.melvatra.moderngui.principle.AccessibilityProfile;
import com.melvatra.moderngui.principle.InformationRegion;
import com.melvatra.moderngui.state.Observable;
import com.melvatra.moderngui.state.UiBinding;
import com.melvatra.moderngui.table.TableViewModel;
import com.melvatra.moderngui.table.VirtualTableNode;
import com.melvatra.moderngui.theme.DensityLevel;
import com.melvatra.moderngui.theme.DensityProfile;
import com.melvatra.moderngui.theme.ThemePreset;
import com.melvatra.moderngui.theme.UiTypography;
import com.melvatra.moderngui.widget.ButtonNode;
import com.melvatra.moderngui.widget.TextFieldNode;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;

/** Job 20: what another mod gets from the framework, and the rules under it. */
class FrameworkApiTest {

    /** A node of the mod's own: it counts data notices and pointer events, and runs a hook as it draws. */
    static final class ProbeNode implements UiNode {
        /**
         * Raised once per onDataChanged call, so tests can count data passes and binding notices.
         */
        int dataNotices;
        /**
         * Counts clicks and wheel events that reach this node; since both handlers claim the
         * event, any one that arrives is counted.
         */
        int pointerEvents;
        /**
         * Makes isVisible false while bounds stay as laid out, so a hidden node still sits where
         * it was drawn.
         */
        boolean hidden;
        /**
         * Runs during render, letting a test call screen methods in the middle of painting a
         * frame.
         */
        Runnable onRender = () -> {};
        /**
         * Empty until the first layout call.
         */
        private UiBounds bounds = UiBounds.EMPTY;

        @Override
        public boolean isVisible() {
            return !hidden;
        }

        @Override
        public boolean onClick(UiContext ctx, double mouseX, double mouseY, int button) {
            pointerEvents++;
            return true;
        }

        @Override
        public boolean onMouseScrolled(UiContext ctx, double mouseX, double mouseY, double deltaX, double deltaY) {
            pointerEvents++;
            return true;
        }

        @Override
        public UiBounds bounds() {
            return bounds;
        }

        @Override
        public List<UiNode> children() {
            return Collections.emptyList();
        }

        @Override
        public void layout(UiContext ctx, int x, int y, int width, int height) {
            // Records the given rectangle so tests can compare it to the screen size; ctx is never
            // read, so a test may pass null.
            bounds = new UiBounds(x, y, width, height);
        }

        @Override
        public void render(UiContext ctx, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            onRender.run();
        }

        @Override
        public void onDataChanged(UiContext ctx) {
            dataNotices++;
        }
    }

    private static LabelNode label(String text) {
        return new LabelNode(Component.literal(text));
    }

    @Test
    void aModScreenComposesDrawsBindsDataAndUsesTheOverlayFeedbackAndStyleHelpers() throws Exception {
        Observable<Integer> stock = new Observable<>(3);
        ProbeNode probe = new ProbeNode();
        TextFieldNode name = new TextFieldNode(Component.literal("Name"), new Observable<>(""), null);
        TestScreen screen = new TestScreen(() -> new ColumnLayoutNode(InformationRegion.PRIMARY)
                .add(new HeadingNode(Component.literal("Shop")))
                .add(new LabelNode(() -> Component.literal("Stock: " + stock.get())))
                .add(name)
                .add(probe));
        Client client = Client.show(screen);
        assertTrue(client.shows("Shop") && client.shows("Stock: 3"));

        // The first frame's data pass, then one notice on binding and one on the change.
        new UiBinding<>(stock, screen, probe);
        stock.set(5);
        assertEquals(3, probe.dataNotices);
        // The label's text comes from a supplier read at render time, so the new stock shows only
        // after the next frame.
        client.render();
        assertTrue(client.shows("Stock: 5"));
        // Marking data changed raises the count from 3 to 5 with no frame in between.
        screen.markDataChanged();
        assertEquals(5, probe.dataNotices);

        // Modals stack: both are drawn, and each dismiss closes only the top one.
        screen.modal(label("First"));
        client.render();
        screen.modal(label("Second"));
        client.render();
        assertTrue(client.shows("First") && client.shows("Second"));
        screen.dismiss();
        client.render();
        assertTrue(client.shows("First") && !client.shows("Second"));
        screen.dismiss();
        boolean[] paid = {false};
        // Clicking Confirm runs the action and closes the dialog along with its "Pay?" text.
        screen.confirm("Pay?", () -> paid[0] = true, null);
        client.render();
        client.click("Confirm");
        assertTrue(paid[0] && !client.shows("Pay?"));

        // A tooltip asked for while the frame paints is drawn in that same frame.
        probe.onRender = () -> screen.tooltip("Restocks daily", 40, 100);
        client.render();
        assertTrue(client.shows("Restocks daily"));
        // noTooltip after tooltip in the same frame cancels it.
        probe.onRender = () -> {
            screen.tooltip("Restocks daily", 40, 100);
            screen.noTooltip();
        };
        client.render();
        assertFalse(client.shows("Restocks daily"));

        // (200, 235) lies on the feedback rail near the bottom of the 240-high GUI screen; its
        // colour follows the kind of event shown.
        screen.feedback().showSuccess(Component.literal("Saved"));
        client.render();
        assertEquals(0xFF5CB85C, client.colorAt(200, 235));
        // A newer event replaces the shown one, so only "Failed" is drawn.
        screen.feedback().showError(Component.literal("Failed"));
        client.render();
        assertTrue(client.shows("Failed") && !client.shows("Saved"));
        assertEquals(0xFFD9534F, client.colorAt(200, 235));

        screen.setTheme(ThemePreset.OCEAN.tokens());
        client.render();
        assertEquals(0xFF0A1420, client.colorAt(300, 100));
        // A null theme returns to the default colours.
        screen.setTheme(null);
        client.render();
        assertEquals(0xFF1A1410, client.colorAt(300, 100));

        double stockY = client.find("Stock: 5").y();
        // The maximal density pushes the stock line further down.
        screen.setDensity(DensityProfile.forLevel(DensityLevel.MAXIMAL));
        client.render();
        assertTrue(client.find("Stock: 5").y() > stockY);
        screen.setTypography(new UiTypography(1.0f, 4, 0.85f));
        client.render();
        // The label's drawn height follows the typography set just above.
        assertEquals(4.5, client.find("Stock: 5").height(), 0.01);
        // Nulls restore the default typography and density so the focus checks below use default
        // sizes.
        screen.setTypography(null);
        screen.setDensity(null);

        // Clicking the field's label focuses the field itself.
        client.click("Name");
        assertSame(name, screen.contentFocus().focusedNode());
        // Bounds are logical, twice the GUI-scaled units; the ring lies one unit outside them.
        double ringX = (name.bounds().x() - 1) / 2.0;
        double ringY = (name.bounds().y() + name.bounds().height() / 2) / 2.0;
        assertEquals(0xFFE87B3A, client.colorAt(ringX, ringY));
        // With this accessibility profile the focus ring is no longer drawn at that pixel.
        screen.setAccessibility(new AccessibilityProfile(false, false, 100, false));
        client.render();
        assertNotEquals(0xFFE87B3A, client.colorAt(ringX, ringY));
        screen.requestFocus(null);
        assertNull(screen.contentFocus().focusedNode());

        // Closing the screen releases its binding; showing it again binds it anew.
        client.key(Client.ESCAPE, 0);
        int notices = probe.dataNotices;
        stock.set(6);
        assertEquals(notices, probe.dataNotices);
        // Showing the screen again rebinds, so each set once more yields one notice.
        Client.show(screen);
        notices = probe.dataNotices;
        stock.set(7);
        assertEquals(notices + 1, probe.dataNotices);

        // The public facade reports the mod id, and the element catalog names the class that draws
        // the player head.
        assertEquals(ModernGuiMod.MOD_ID, ModernUi.modId());
        assertEquals(StandardUiElement.ImplementationStatus.DONE, StandardUiElement.PLAYER_HEAD.status());
        assertEquals("PlayerHeadNode", StandardUiElement.PLAYER_HEAD.ownerHint());
    }

    @Test
    void clicksAndTheWheelReachOnlyWhatIsDrawn() throws Exception {
        ProbeNode inGrid = new ProbeNode();
        ProbeNode inColumn = new ProbeNode();
        // The grid has one column holding inGrid; inColumn sits below the grid in the outer
        // column.
        TestScreen screen = new TestScreen(() -> new ColumnLayoutNode(InformationRegion.PRIMARY)
                .add(new GridLayoutNode(InformationRegion.PRIMARY, 1).add(inGrid)).add(inColumn));
        Client client = Client.show(screen);
        for (ProbeNode hidden : List.of(inGrid, inColumn)) {
            hidden.hidden = true;
            // A point 4 logical units inside the node's old bounds, halved to GUI units, so hiding
            // alone decides whether it is hit.
            double x = (hidden.bounds().x() + 4) / 2.0;
            double y = (hidden.bounds().y() + 4) / 2.0;
            client.clickAt(x, y).scroll(x, y, -1);
            assertEquals(0, hidden.pointerEvents);
        }

        // In a popover, the wheel over a list scrolls the list, not the popover around it.
        ScrollLayoutNode popover = new ScrollLayoutNode(InformationRegion.OVERLAY)
                .add(new VirtualTableNode(new StressTableDataSource(), new TableViewModel()));
        // Anchored at (20, 30, 100, 20), the popover covers logical 20..260 by 54..254, so GUI
        // point (40, 60), logical (80, 120), lies over the table inside it.
        screen.overlays().openPopover(() -> new UiBounds(20, 30, 100, 20), popover);
        client.render();
        client.scroll(40, 60, -3);
        // The wheel moved the table three rows: the header stays while Item-0 scrolls out and
        // Item-3 is drawn.
        assertTrue(client.shows("ID") && client.shows("Item-3") && !client.shows("Item-0"));

        // The strip below a table's last whole row selects nothing.
        TableViewModel rows = new TableViewModel();
        client = Client.show(new TestScreen(() -> new VirtualTableNode(new StressTableDataSource(), rows)));
        // GUI y 239.5 is logical 479, the last row of the 480-high screen.
        client.clickAt(200, 239.5);
        assertEquals(Set.of(), rows.selectedRowKeys());
    }

    @Test
    void aRowIsAsTallAsItsTallestChild() throws Exception {
        BarChartNode chart = new BarChartNode(Component.literal("Bars"), new double[]{1, 2}, new String[]{"a", "b"});
        Client client = Client.show(new TestScreen(() -> new ScrollLayoutNode(InformationRegion.PRIMARY)
                .add(new RowLayoutNode(InformationRegion.PRIMARY).add(chart))
                .add(label("After"))));
        // In logical units, the label after the row starts at or below the chart's bottom edge.
        assertTrue(client.find("After").y() * 2 >= chart.bounds().y() + chart.bounds().height());
    }

    @Test
    void onlyTheTopModalIsClosedAndEscapeClosesOnlyModalsThatAllowIt() throws Exception {
        TestScreen screen = new TestScreen(() -> label("Page"));
        Client client = Client.show(screen);
        OverlayDirector overlays = screen.overlays();
        ButtonNode lowerButton = new ButtonNode(Component.literal("Lower"), c -> {});
        ButtonNode upperButton = new ButtonNode(Component.literal("Upper"), c -> {});
        // The lower modal lets Escape close it; the upper one does not.
        overlays.openModal(new ColumnLayoutNode(InformationRegion.OVERLAY).add(lowerButton), true);
        overlays.openModal(new ColumnLayoutNode(InformationRegion.OVERLAY).add(upperButton), false);
        client.render();
        // The focus trap follows the top modal only.
        assertSame(upperButton, overlays.focus().focusedNode());
        // Escape leaves the upper modal in place because it does not allow closing by Escape.
        client.key(Client.ESCAPE, 0);
        assertSame(upperButton, overlays.topModal().body().children().get(0));
        // closeTopModal ignores that setting and closes the upper modal, handing focus back to the
        // lower one.
        assertTrue(overlays.closeTopModal());
        assertSame(lowerButton, overlays.focus().focusedNode());
        client.key(Client.ESCAPE, 0);
        assertFalse(overlays.hasModal() || overlays.focus().isTrapActive());
        // With no modal left, closeTopModal reports false.
        assertFalse(overlays.closeTopModal());
        // The Escape presses were used by the modals, so the screen stayed open.
        assertSame(screen, client.screen());
    }

    @Test
    void aNewPopoverReplacesTheOldAndSitsBelowItsAnchorWithinTheScreen() throws Exception {
        TestScreen screen = new TestScreen(() -> label("Page"));
        Client client = Client.show(screen);
        OverlayDirector overlays = screen.overlays();
        LabelNode first = label("First");
        LabelNode second = label("Second");
        overlays.openPopover(() -> new UiBounds(20, 30, 100, 20), first);
        // Opening a second popover replaces the first, so only "Second" is drawn.
        overlays.openPopover(() -> new UiBounds(800, 460, 40, 20), second);
        client.render();
        assertTrue(client.shows("Second") && !client.shows("First"));
        // 240x200 at most, kept 8 from the right and bottom edges of the 854x480 screen.
        assertEquals(new UiBounds(854 - 240 - 8, 480 - 200 - 8, 240, 200), second.bounds());
        overlays.openPopover(() -> new UiBounds(20, 30, 100, 20), first);
        client.render();
        // Near the top-left the popover keeps the anchor's x and sits 4 below the anchor's bottom:
        // 30 + 20 + 4.
        assertEquals(new UiBounds(20, 30 + 20 + 4, 240, 200), first.bounds());
    }

    @Test
    void feedbackExpiresAfterItsDurationAndTheRailShowsTheNewestLiveEvent() throws Exception {
        // The two times sum to 5,000, the first instant at which the event counts as expired.
        FeedbackEvent event = new FeedbackEvent(FeedbackKind.INFO, Component.literal("x"), 1_000, 4_000);
        assertFalse(event.expired(4_999));
        assertTrue(event.expired(5_000));

        TestScreen screen = new TestScreen(() -> label("Page"));
        Client client = Client.show(screen);
        screen.feedback().show(FeedbackKind.WARNING, Component.literal("Careful"));
        // The newest live event wins the rail, and an INFO event gives the rail a different colour
        // from success or error.
        screen.feedback().show(FeedbackKind.INFO, Component.literal("Noted"));
        client.render();
        assertTrue(client.shows("Noted") && !client.shows("Careful"));
        assertEquals(0xFF231C18, client.colorAt(200, 235));
    }

    @Test
    void passesRunStructureThenLayoutThenDataEachOnlyWhenMarked() throws Exception {
        ProbeNode probe = new ProbeNode();
        TestScreen screen = new TestScreen(() -> probe);
        Client client = Client.show(screen);
        // The first frame composes, lays out and refreshes data once.
        assertEquals(1, screen.composed);
        assertEquals(1, probe.dataNotices);
        assertEquals(new UiBounds(0, 0, 854, 480), probe.bounds());
        // A second frame with nothing marked neither recomposes nor sends a data notice.
        client.render();
        assertEquals(1, screen.composed);
        assertEquals(1, probe.dataNotices);

        // Density changes sizes: a relayout, not a new tree.
        probe.layout(null, 0, 0, 1, 1);
        screen.setDensity(DensityProfile.forLevel(DensityLevel.MINIMAL));
        client.render();
        assertEquals(1, screen.composed);
        assertEquals(new UiBounds(0, 0, 854, 480), probe.bounds());

        // A new tree is laid out in the same frame that composes it.
        probe.layout(null, 0, 0, 1, 1);
        // The supplier hands back the same probe, so the recompose is seen in the count, and the
        // layout in the bounds.
        screen.markDirty(DirtyMask.STRUCTURE);
        client.render();
        assertEquals(2, screen.composed);
        assertEquals(new UiBounds(0, 0, 854, 480), probe.bounds());

        // Data notices come at once and again before the next frame paints, then stop.
        screen.markDataChanged();
        assertEquals(2, probe.dataNotices);
        client.render();
        client.render();
        // Two frames after the mark add just one notice, the one before the first of them.
        assertEquals(3, probe.dataNotices);
    }
}
