/*
 * Checks the data rules behind the gallery's table, tree and slider jobs: row comparators and the
 * sort cycle of a TableViewModel, how a VirtualTableNode splits width among flex columns, which
 * edits the editable and stress sources accept, and how a tree and a slider answer to pointer
 * input. Most cases call the widgets directly with a UiContext borrowed from a shown screen; the
 * column case draws a table and reads text positions from the frame.
 */
package com.melvatra.moderngui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiHost;
import com.melvatra.moderngui.core.node.LabelNode;
import com.melvatra.moderngui.demo.DemoTableDataSource;
import com.melvatra.moderngui.demo.EditableDemoTableDataSource;
import com.melvatra.moderngui.demo.StressTableDataSource;
import com.melvatra.moderngui.state.Observable;
import com.melvatra.moderngui.table.TableCell;
import com.melvatra.moderngui.table.TableColumn;
import com.melvatra.moderngui.table.TableDataSource;
import com.melvatra.moderngui.table.TableViewModel;
import com.melvatra.moderngui.table.VirtualTableNode;
import com.melvatra.moderngui.widget.SliderNode;
import com.melvatra.moderngui.widget.TreeItem;
import com.melvatra.moderngui.widget.TreeViewNode;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;

/** The table, tree and slider rules that the gallery's data jobs rest on. */
class DataRulesTest {

    /**
     * Shows a screen holding one label so its host has a live context, whose row height, gap and
     * density the tests then read as the expected sizes.
     */
    private static UiContext context() {
        return ((UiHost) Client.show(new TestScreen(() -> new LabelNode(Component.literal("x")))).screen()).currentContext();
    }

    @Test
    void rowsSortByWeightThenByTextAndEachColumnCyclesAscendingDescendingUnsorted() {
        DemoTableDataSource data = new DemoTableDataSource();
        List<String> keys = new ArrayList<>(data.rowKeys());
        // By text "12" would come before "3"; the weight orders numbers by value.
        keys.sort(data.rowComparator("qty"));
        // The order here is by the qty cell's sort weight, not by its text.
        assertEquals(List.of("item_c", "item_b", "item_e", "item_a", "item_g", "item_f", "item_d", "item_h"), keys);
        keys.sort(data.rowComparator("name"));
        assertEquals(List.of("item_h", "item_d", "item_c", "item_e", "item_b", "item_a", "item_f", "item_g"), keys);

        TableViewModel view = new TableViewModel();
        int[] changes = {0};
        view.setOnChange(v -> changes[0]++);
        // Each toggle fires the change callback once, so the six toggles below end at a count of
        // six.
        view.toggleSort("qty");
        assertTrue(view.sortColumnId().equals("qty") && view.sortAscending());
        view.toggleSort("qty");
        assertTrue(view.sortColumnId().equals("qty") && !view.sortAscending());
        // A third toggle clears the sort to an empty column id and resets the direction to
        // ascending.
        view.toggleSort("qty");
        assertTrue(view.sortColumnId().isEmpty() && view.sortAscending());
        view.toggleSort("qty");
        view.toggleSort("qty");
        // qty is descending at this point, yet a newly chosen column still starts ascending.
        view.toggleSort("name");
        assertTrue(view.sortColumnId().equals("name") && view.sortAscending());
        assertEquals(6, changes[0]);
    }

    @Test
    void flexColumnsShareTheSpareWidthByWeightAndFixedColumnsKeepTheirs() {
        // Three flex columns of base width 40 with weights 0, 1 and 2; dataRevision stays at zero
        // because the data never changes.
        TableDataSource data = new TableDataSource() {
            @Override
            public List<TableColumn> columns() {
                return List.of(new TableColumn("a", Component.literal("A"), 40, true, 0),
                        new TableColumn("b", Component.literal("B"), 40, true, 1),
                        new TableColumn("c", Component.literal("C"), 40, true, 2));
            }

            @Override
            public List<String> rowKeys() {
                return List.of("row");
            }

            @Override
            public TableCell cell(String rowKey, String columnId) {
                return new TableCell(Component.literal(columnId));
            }

            @Override
            public long dataRevision() {
                return 0;
            }
        };
        Client client = Client.show(new TestScreen(() -> new VirtualTableNode(data, new TableViewModel())));
        // 854 less padding 14 each side leaves 826; 706 spare go 235 to B and 470 to C, and the
        // pixel lost to rounding goes to the first flex column. Text sits 2 into its cell.
        assertEquals((14 + 2) / 2.0, client.find("A").x());
        // A keeps its 40 since its weight is 0, so B's text sits at (14 + 40 + 2) / 2 = 28 GUI
        // units; the halving turns logical units into GUI units at scale 2.
        assertEquals((14 + 40 + 2) / 2.0, client.find("B").x());
        // B ends up 40 + 235 + 1 = 276 wide, so C's text starts at (14 + 40 + 276 + 2) / 2 = 166.
        assertEquals((14 + 40 + 276 + 2) / 2.0, client.find("C").x());
    }

    @Test
    void editedQtyIsStoredAsTypedAndOnlyTheQtyColumnOfAKnownRowChanges() {
        EditableDemoTableDataSource data = new EditableDemoTableDataSource();
        long revision = data.dataRevision();
        // The padded text is stored unchanged while the sort weight is read from it as 7; text
        // that is not a number, such as "abc", weighs 0.
        data.setCellText("edit_a", "qty", " 7 ");
        assertEquals(" 7 ", data.cell("edit_a", "qty").text());
        assertEquals(7, data.cell("edit_a", "qty").sortWeight());
        data.setCellText("edit_b", "qty", "abc");
        assertEquals(0, data.cell("edit_b", "qty").sortWeight());
        // A null edit is stored as empty text; each of these three accepted edits raises the
        // revision by one.
        data.setCellText("edit_c", "qty", null);
        assertEquals("", data.cell("edit_c", "qty").text());
        assertEquals(revision + 3, data.dataRevision());

        // An edit to a non-editable column or an unknown row is dropped and leaves the revision
        // where it was.
        data.setCellText("edit_a", "name", "Tin");
        data.setCellText("missing", "qty", "1");
        assertEquals("Iron", data.cell("edit_a", "name").text());
        assertEquals(revision + 3, data.dataRevision());
        assertFalse(data.isEditable("price"));
    }

    @Test
    void stressRowsStayBetweenNoneAndFiftyThousandAndRefreshShiftsValues() {
        StressTableDataSource data = new StressTableDataSource();
        // The row count is clamped: -5 gives no rows and 80,000 gives 50,000, keyed "stress_" plus
        // a zero-based index.
        data.setRowCount(-5);
        assertEquals(0, data.rowCount());
        assertTrue(data.rowKeys().isEmpty());
        data.setRowCount(80_000);
        assertEquals(50_000, data.rowKeys().size());
        assertEquals("stress_49999", data.rowKeys().get(49_999));

        assertEquals("21", data.cell("stress_3", "qty").text());
        long revision = data.dataRevision();
        // Bumping the refresh salt changes generated values, here row 3's qty from "21" to "22",
        // and raises the revision by one.
        data.bumpRefreshSalt();
        assertEquals("22", data.cell("stress_3", "qty").text());
        assertEquals(revision + 1, data.dataRevision());
        // A key whose index is negative lies outside the rows and yields empty text.
        assertEquals("", data.cell("stress_-3", "qty").text());
    }

    @Test
    void treeHeightFollowsExpansionAndAPrimaryClickOnARowTogglesIt() {
        UiContext ctx = context();
        TreeItem child = new TreeItem(Component.literal("Child"));
        TreeItem root = new TreeItem(Component.literal("Root")).setBody(new LabelNode(Component.literal("Body"))).child(child);
        TreeViewNode tree = new TreeViewNode(root);
        int row = ctx.layoutRowHeight();
        int gap = ctx.layoutGap();
        // Collapsed, the root measures one row whatever the width; its body and child add nothing.
        assertEquals(row, TreeViewNode.measureHeight(ctx, tree.roots(), 400));

        tree.layout(ctx, 0, 0, 400, row);
        // Only button 0 toggles a row; button 1 is ignored.
        assertFalse(tree.onClick(ctx, 5, 5, 1));
        assertTrue(tree.onClick(ctx, 5, 5, 0));
        assertTrue(root.expanded().get());
        // The body label is given at least one row and at least the density's minimum hit target.
        int body = Math.max(row, ctx.density().minHitTarget());
        // Expanded, the height is the root row, a gap, the body, a gap and the child row.
        assertEquals(row + gap + body + gap + row, TreeViewNode.measureHeight(ctx, tree.roots(), 400));
        // The layout must run again after expanding so the child's row gets bounds before it is
        // clicked.
        tree.layout(ctx, 0, 0, 400, row);
        assertEquals(1, tree.children().size());
        // x 5 misses the child's row while x 60 hits it, so that row does not start at the tree's
        // left edge.
        assertFalse(tree.onClick(ctx, 5, row + gap + body + gap + 1, 0));
        assertTrue(tree.onClick(ctx, 60, row + gap + body + gap + 1, 0));
        assertTrue(child.expanded().get());
        assertTrue(tree.onClick(ctx, 5, 5, 0));
        assertFalse(root.expanded().get());
    }

    @Test
    void sliderValueFollowsThePointerAlongTheTrackWithinZeroAndOne() {
        UiContext ctx = context();
        Observable<Double> value = new Observable<>(0.3);
        SliderNode slider = new SliderNode(Component.literal("Level"), value, null);
        // The slider spans x 10 to 210.
        slider.layout(ctx, 10, 0, 200, 40);
        assertFalse(slider.onClick(ctx, 110, 10, 1));
        // A secondary button, or a click outside the bounds, is refused and leaves the value at
        // 0.3.
        assertFalse(slider.onClick(ctx, 300, 10, 0));
        assertEquals(0.3, value.get());
        // x 110 lies 100 units into the 200-wide slider, which maps to 0.5.
        assertTrue(slider.onClick(ctx, 110, 10, 0));
        assertEquals(0.5, value.get());
        // Dragging past either end clamps the value to 1.0 or 0.0.
        slider.onMouseDragged(ctx, 400, 10, 0, 290, 0);
        assertEquals(1.0, value.get());
        slider.onMouseDragged(ctx, -40, 10, 0, -440, 0);
        assertEquals(0.0, value.get());
        assertTrue(slider.onMouseReleased(ctx, -40, 10, 0));
        // Once the release has ended the drag, later drag events are refused and the value stays
        // put.
        assertFalse(slider.onMouseDragged(ctx, 110, 10, 0, 150, 0));
        assertEquals(0.0, value.get());
    }
}
