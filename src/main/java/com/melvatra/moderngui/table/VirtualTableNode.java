/*
 * Draws a scrollable, sortable table that paints only the rows fitting inside its bounds, pulling
 * row keys, columns and cell values from a data source each time they are needed. Layout resolves
 * column widths and the ordered key list, then positions the optional provider's per-row widgets;
 * render repeats the key refresh and widget layout before painting header and rows. Clicks are
 * routed by region: the header toggles sorting, widget columns go to the provider, editable
 * columns focus a lazily created edit box keyed by row and column, and other cells toggle row
 * selection. Key and character input goes first to the focused edit box, then to the widget
 * provider. The ordered key list is cached against the data revision and sort settings, so it is
 * rebuilt only when one of those changes.
 */
package com.melvatra.moderngui.table;

import com.melvatra.moderngui.core.ContentOcclusion;
import com.melvatra.moderngui.core.DirtyMask;
import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.scale.LogicalGuiScale;
import com.melvatra.moderngui.theme.UiEditBoxes;
import com.melvatra.moderngui.theme.UiText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

/**
 * Virtualized table: only visible rows are drawn; cells are fetched on demand from {@link TableDataSource}.
 */
public final class VirtualTableNode implements UiNode {
    private final TableDataSource dataSource;
    private final TableViewModel viewModel;
    /**
     * May be null when built with the two-argument constructor; every use checks for null, and
     * without it the table has no children.
     */
    private final TableRowWidgetProvider widgetProvider;

    private UiBounds bounds = UiBounds.EMPTY;
    /**
     * Row keys in display order, indexed from scrollOffset by render, click handling and widget
     * layout; replaced only by refreshDisplayKeys.
     */
    private List<String> displayKeys = List.of();
    /**
     * With the two sort fields below, records the inputs displayKeys was built from; -1 makes the
     * first refresh rebuild as long as the data source never reports revision -1.
     */
    private long cachedRevision = -1L;
    private String cachedSortColumn = "";
    private boolean cachedSortAscending = true;
    /**
     * Index into displayKeys of the top visible row, kept between 0 and the row count minus
     * visible rows by layout and scrolling.
     */
    private int scrollOffset = 0;
    /**
     * Edit boxes keyed by cellKey; once created a box stays here, so refocusing a cell reuses it
     * with its cursor state.
     */
    private final Map<String, EditBox> editBoxes = new HashMap<>();
    /**
     * Empty means no cell is being edited; since every cell key contains a colon, the empty key
     * never finds a box.
     */
    private String focusedCellKey = "";
    /**
     * Filled by layout; until then columnWidthAt falls back to each column's declared width.
     */
    private int[] columnWidths = new int[0];

    public VirtualTableNode(TableDataSource dataSource, TableViewModel viewModel) {
        this(dataSource, viewModel, null);
    }

    public VirtualTableNode(TableDataSource dataSource, TableViewModel viewModel, TableRowWidgetProvider widgetProvider) {
        this.dataSource = dataSource;
        this.viewModel = viewModel;
        this.widgetProvider = widgetProvider;
    }

    @Override
    public UiBounds bounds() {
        return bounds;
    }

    /**
     * Exposes the provider's widget nodes to the host; a table without a provider has none.
     */
    @Override
    public List<UiNode> children() {
        if (widgetProvider == null) {
            return Collections.emptyList();
        }
        return widgetProvider.widgetNodes();
    }

    @Override
    public void layout(UiContext ctx, int x, int y, int width, int height) {
        bounds = new UiBounds(x, y, width, height);
        // Widths and keys must be resolved before widget layout, which reads both; refreshing keys
        // before pruning lets the provider drop widgets of rows no longer shown.
        columnWidths = resolveColumnWidths(ctx, width);
        refreshDisplayKeys();
        if (widgetProvider != null) {
            widgetProvider.pruneRows(Set.copyOf(displayKeys));
            layoutVisibleWidgets(ctx);
        }
        // Clamps scroll when rows shrink or the table grows, e.g. 10 rows with 4 visible allows
        // offsets 0 to 6, so an offset of 8 becomes 6.
        int maxScroll = Math.max(0, displayKeys.size() - visibleRows(ctx));
        if (scrollOffset > maxScroll) {
            scrollOffset = maxScroll;
        }
    }

    @Override
    public void render(UiContext ctx, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Repeated every frame so data, sort or scroll changes since the last layout appear
        // without waiting for another layout pass.
        refreshDisplayKeys();
        layoutVisibleWidgets(ctx);
        graphics.fill(bounds.x(), bounds.y(), bounds.x() + bounds.width(), bounds.y() + bounds.height(), ctx.theme().surface());
        int rowHeight = ctx.layoutRowHeight();
        // Header is one row plus the gap; onClick, visibleRows and preferredHeight use the same
        // formula, which keeps hit testing aligned with drawing.
        int headerHeight = rowHeight + ctx.layoutGap();

        drawHeader(ctx, graphics, headerHeight);
        int y = bounds.y() + headerHeight;
        int visible = visibleRows(ctx);
        for (int i = 0; i < visible; i++) {
            int index = scrollOffset + i;
            if (index >= displayKeys.size()) {
                break;
            }
            String rowKey = displayKeys.get(index);
            boolean selected = viewModel.isSelected(rowKey);
            int rowY = y + i * rowHeight;
            if (selected) {
                graphics.fill(bounds.x(), rowY, bounds.x() + bounds.width(), rowY + rowHeight, ctx.theme().accentHover());
            }

            // Columns start after the left padding and advance by columnWidthAt; render,
            // drawHeader, onClick and layoutVisibleWidgets all walk columns this way so positions
            // agree.
            int colX = bounds.x() + ctx.layoutPadding();
            List<TableColumn> columns = dataSource.columns();
            for (int c = 0; c < columns.size(); c++) {
                TableColumn column = columns.get(c);
                int colW = columnWidthAt(c);
                // Widget columns take precedence over editable ones; the provider draws widgets at
                // positions set by layoutVisibleWidgets, not from colX here.
                if (widgetProvider != null && widgetProvider.isWidgetColumn(column.id())) {
                    widgetProvider.renderWidget(ctx, graphics, mouseX, mouseY, partialTick, rowKey, column.id());
                } else if (isEditableColumn(column.id())) {
                    renderEditableCell(ctx, graphics, mouseX, mouseY, partialTick, rowKey, column, colX, rowY, rowHeight, colW);
                } else {
                    TableCell cell = dataSource.cell(rowKey, column.id());
                    drawClippedCell(ctx, graphics, cell.label(), colX, rowY, colW, rowHeight, ctx.theme().textPrimary());
                }
                colX += colW;
            }
        }
    }

    private void drawHeader(UiContext ctx, GuiGraphics graphics, int headerHeight) {
        graphics.fill(bounds.x(), bounds.y(), bounds.x() + bounds.width(), bounds.y() + headerHeight, ctx.theme().surfaceRaised());
        int colX = bounds.x() + ctx.layoutPadding();
        List<TableColumn> columns = dataSource.columns();
        for (int c = 0; c < columns.size(); c++) {
            TableColumn column = columns.get(c);
            int colW = columnWidthAt(c);
            // A column with a hidden header still advances colX, keeping later headers over their
            // cells.
            if (column.showHeader()) {
                String marker = "";
                if (viewModel.sortColumnId().equals(column.id())) {
                    marker = viewModel.sortAscending() ? " \u25b2" : " \u25bc";
                }
                Component header = Component.literal(column.header().getString() + marker);
                drawClippedCell(ctx, graphics, header, colX, bounds.y(), colW, headerHeight, ctx.theme().textSecondary());
            }
            colX += colW;
        }
    }

    /**
     * Same as the overload below with the primary text color.
     */
    private void drawClippedCell(UiContext ctx, GuiGraphics graphics, Component text, int x, int y, int width, int height) {
        drawClippedCell(ctx, graphics, text, x, y, width, height, ctx.theme().textPrimary());
    }

    /**
     * Text is inset 2 pixels per side and wrapped to innerW, at least 1; e.g. width 50 gives text
     * at x + 2 wrapped to 46. The scissor converts logical to scaled coordinates so overflow is
     * cut at the cell edge.
     */
    private void drawClippedCell(UiContext ctx, GuiGraphics graphics, Component text, int x, int y, int width, int height, int color) {
        int pad = 2;
        int innerW = Math.max(1, width - pad * 2);
        int textY = y + ctx.typography().textPaddingY();
        LogicalGuiScale scale = ctx.guiScale();
        graphics.enableScissor(scale.toScaledX(x), scale.toScaledY(y), scale.toScaledX(x + width), scale.toScaledY(y + height));
        UiText.drawWrapped(ctx, graphics, text, x + pad, textY, innerW, color);
        graphics.disableScissor();
    }

    @Override
    public boolean isFocusable() {
        // Focus is only useful when there is something to type into: an editable data source or
        // provider widgets.
        return dataSource instanceof EditableTableDataSource || widgetProvider != null;
    }

    @Override
    public void onFocusLost(UiContext ctx) {
        clearEditFocus();
    }

    private void clearEditFocus() {
        blurEditBoxes();
        focusedCellKey = "";
    }

    private void blurEditBoxes() {
        for (EditBox box : editBoxes.values()) {
            box.setFocused(false);
        }
    }

    @Override
    public boolean onClick(UiContext ctx, double mouseX, double mouseY, int button) {
        // Only a left click inside the table is handled; anything else passes on.
        if (!bounds.contains((int) mouseX, (int) mouseY) || button != 0) {
            return false;
        }
        int rowHeight = ctx.layoutRowHeight();
        int headerHeight = rowHeight + ctx.layoutGap();
        double localY = mouseY - bounds.y();
        // In the header, only a sortable column under the pointer consumes the click; elsewhere in
        // the header edit focus is cleared and the click passes on.
        if (localY < headerHeight) {
            int colX = bounds.x() + ctx.layoutPadding();
            List<TableColumn> columns = dataSource.columns();
            for (int c = 0; c < columns.size(); c++) {
                TableColumn column = columns.get(c);
                int colW = columnWidthAt(c);
                if (column.sortable() && mouseX >= colX && mouseX < colX + colW) {
                    clearEditFocus();
                    viewModel.toggleSort(column.id());
                    ctx.host().markDirty(DirtyMask.DATA);
                    return true;
                }
                colX += colW;
            }
            clearEditFocus();
            return false;
        }
        // Here localY is at least headerHeight, so the truncating cast gives a non-negative index
        // relative to the first visible row. The strip below the last whole row draws no row.
        int rowIndex = scrollOffset + (int) ((localY - headerHeight) / rowHeight);
        // Example: row height 20 and gap 4 give a header of 24; a click at localY 70 lands (70 -
        // 24) / 20 = 2 rows below the top visible row.
        if (rowIndex < 0 || rowIndex >= displayKeys.size() || rowIndex - scrollOffset >= visibleRows(ctx)) {
            return false;
        }
        String rowKey = displayKeys.get(rowIndex);
        int rowY = bounds.y() + headerHeight + (rowIndex - scrollOffset) * rowHeight;

        int colX = bounds.x() + ctx.layoutPadding();
        List<TableColumn> columns = dataSource.columns();
        for (int c = 0; c < columns.size(); c++) {
            TableColumn column = columns.get(c);
            int colW = columnWidthAt(c);
            // Clicks in widget columns are forwarded and consumed; editable columns start editing
            // instead of changing selection.
            if (widgetProvider != null && widgetProvider.isWidgetColumn(column.id())) {
                if (mouseX >= colX && mouseX < colX + colW) {
                    widgetProvider.onClickWidget(ctx, mouseX, mouseY, button, rowKey, column.id());
                    return true;
                }
            }
            if (isEditableColumn(column.id())) {
                if (mouseX >= colX && mouseX < colX + colW) {
                    focusEditableCell(ctx, rowKey, column.id(), colX, rowY, colW, rowHeight);
                    return true;
                }
            }
            colX += colW;
        }

        // A click on a plain cell ends any edit and toggles the row's selection.
        blurEditBoxes();
        focusedCellKey = "";
        viewModel.selectRow(rowKey, !viewModel.isSelected(rowKey));
        ctx.host().markDirty(DirtyMask.DATA);
        return true;
    }

    @Override
    public boolean onKeyPressed(UiContext ctx, int keyCode, int scanCode, int modifiers) {
        // Keys reach the provider only when no focused box consumed them.
        EditBox box = editBoxes.get(focusedCellKey);
        if (box != null && box.isFocused() && box.keyPressed(keyCode, scanCode, modifiers)) {
            return true;
        }
        return widgetProvider != null && widgetProvider.onKeyPressed(ctx, keyCode, scanCode, modifiers);
    }

    @Override
    public boolean onCharTyped(UiContext ctx, char codePoint, int modifiers) {
        EditBox box = editBoxes.get(focusedCellKey);
        if (box != null && box.isFocused() && box.charTyped(codePoint, modifiers)) {
            return true;
        }
        return widgetProvider != null && widgetProvider.onCharTyped(ctx, codePoint, modifiers);
    }

    private boolean isEditableColumn(String columnId) {
        return dataSource instanceof EditableTableDataSource editable && editable.isEditable(columnId);
    }

    private void renderEditableCell(
            UiContext ctx,
            GuiGraphics graphics,
            int mouseX,
            int mouseY,
            float partialTick,
            String rowKey,
            TableColumn column,
            int colX,
            int rowY,
            int rowHeight,
            int colW
    ) {
        // Cells are drawn as plain labels when occluded or not focused, so only the focused
        // editable cell shows a live edit box.
        String cellKey = cellKey(rowKey, column.id());
        TableCell cell = dataSource.cell(rowKey, column.id());
        graphics.fill(colX, rowY, colX + colW, rowY + rowHeight, ctx.theme().surfaceRaised());
        if (ContentOcclusion.occludesContent(ctx)) {
            drawClippedCell(ctx, graphics, cell.label(), colX, rowY, colW, rowHeight);
            return;
        }
        if (!cellKey.equals(focusedCellKey)) {
            drawClippedCell(ctx, graphics, cell.label(), colX, rowY, colW, rowHeight);
            return;
        }
        // Normally the box already exists from focusEditableCell; its size is fixed at creation,
        // while placement comes from UiEditBoxes.render with the current column width.
        EditBox box = editBoxes.computeIfAbsent(cellKey, key -> createEditBox(ctx, rowKey, column, cell, colW));
        // Pulls outside data changes into the box only while it lacks keyboard focus, so text
        // being typed is not overwritten.
        if (!box.getValue().equals(cell.text()) && !box.isFocused()) {
            box.setValue(cell.text());
        }
        UiEditBoxes.render(ctx, graphics, box, colX, rowY, colW, rowHeight, mouseX, mouseY, partialTick);
    }

    private EditBox createEditBox(UiContext ctx, String rowKey, TableColumn column, TableCell cell, int colW) {
        EditBox edit = new EditBox(ctx.font(), 0, 0, colW, ctx.lineHeight(), column.header());
        edit.setValue(cell.text());
        // Every text change is written back to the data source and marks data and paint dirty so
        // the table re-reads and repaints.
        edit.setResponder(text -> {
            if (dataSource instanceof EditableTableDataSource editable) {
                editable.setCellText(rowKey, column.id(), text);
                ctx.host().markDirty(DirtyMask.DATA);
                ctx.host().markDirty(DirtyMask.PAINT);
            }
        });
        return edit;
    }

    private void focusEditableCell(UiContext ctx, String rowKey, String columnId, int x, int y, int width, int height) {
        String cellKey = cellKey(rowKey, columnId);
        focusedCellKey = cellKey;
        // If no column has this id, a bare box with the id as label is created; it has no
        // responder, so its text is not written back.
        TableColumn column = dataSource.columns().stream().filter(c -> c.id().equals(columnId)).findFirst().orElse(null);
        TableCell cell = dataSource.cell(rowKey, columnId);
        EditBox box = editBoxes.computeIfAbsent(cellKey, key -> {
            if (column != null) {
                return createEditBox(ctx, rowKey, column, cell, width);
            }
            return new EditBox(ctx.font(), 0, 0, width, ctx.lineHeight(), Component.literal(columnId));
        });
        // Only one box holds focus at a time; requesting host focus routes keys and characters to
        // this node.
        for (EditBox other : editBoxes.values()) {
            other.setFocused(false);
        }
        box.setFocused(true);
        ctx.host().requestFocus(this);
    }

    private static String cellKey(String rowKey, String columnId) {
        return rowKey + ":" + columnId;
    }

    @Override
    public boolean onMouseScrolled(UiContext ctx, double mouseX, double mouseY, double deltaX, double deltaY) {
        if (!bounds.contains((int) mouseX, (int) mouseY)) {
            return false;
        }
        // When every row fits, the scroll is not consumed so an enclosing node can use it.
        int maxScroll = Math.max(0, displayKeys.size() - visibleRows(ctx));
        if (maxScroll <= 0) {
            return false;
        }
        // Fractional wheel deltas round to whole rows. A small nonzero delta such as 0.3 still
        // moves one row in its direction; a zero delta moves nothing.
        int step = (int) Math.round(deltaY);
        if (step == 0) {
            step = (int) Math.signum(deltaY);
        }
        // Subtracting means a positive deltaY moves toward the top, e.g. offset 3 with deltaY 1
        // becomes 2, clamped to the valid range.
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - step));
        return true;
    }

    /**
     * Example: row height 20, gap 4 and 5 rows give 24 + 100 = 124; requests below one row count
     * as one.
     */
    public static int preferredHeight(UiContext ctx, int minVisibleRows) {
        int rowHeight = ctx.layoutRowHeight();
        int headerHeight = rowHeight + ctx.layoutGap();
        return headerHeight + Math.max(1, minVisibleRows) * rowHeight;
    }

    @Override
    public void onDataChanged(UiContext ctx) {
        refreshDisplayKeys();
    }

    private void refreshDisplayKeys() {
        long revision = dataSource.dataRevision();
        String sortCol = viewModel.sortColumnId();
        boolean sortAsc = viewModel.sortAscending();
        // Rebuilding copies and sorts every key, so it is skipped while revision and sort settings
        // are unchanged.
        if (cachedRevision == revision
                && cachedSortColumn.equals(sortCol)
                && cachedSortAscending == sortAsc) {
            return;
        }
        List<String> keys = new ArrayList<>(dataSource.rowKeys());
        // An empty sort column keeps the data source's own key order.
        if (!sortCol.isEmpty()) {
            Comparator<String> comparator = dataSource.rowComparator(sortCol);
            if (!sortAsc) {
                comparator = comparator.reversed();
            }
            keys.sort(comparator);
        }
        displayKeys = keys;
        cachedRevision = revision;
        cachedSortColumn = sortCol;
        cachedSortAscending = sortAsc;
    }

    private int columnWidthAt(int index) {
        // Used before the first layout or when the column list no longer matches the resolved
        // widths; indexes past the columns give 0.
        if (columnWidths.length == 0 || index < 0 || index >= columnWidths.length) {
            List<TableColumn> columns = dataSource.columns();
            return index >= 0 && index < columns.size() ? columns.get(index).width() : 0;
        }
        return columnWidths[index];
    }

    /**
     * Resolves column widths: each column starts from {@link TableColumn#width()},
     * then remaining horizontal space is split using {@link TableColumn#flexWeight()}.
     * When every flex weight is zero, widths are only the fixed defaults (table may extend past the panel).
     */
    private int[] resolveColumnWidths(UiContext ctx, int totalWidth) {
        List<TableColumn> columns = dataSource.columns();
        if (columns.isEmpty()) {
            return new int[0];
        }
        int pad = ctx.layoutPadding();
        int available = Math.max(1, totalWidth - pad * 2);
        int[] widths = new int[columns.size()];
        int fixed = 0;
        int flexTotal = 0;
        for (int i = 0; i < columns.size(); i++) {
            TableColumn col = columns.get(i);
            widths[i] = col.width();
            fixed += widths[i];
            flexTotal += Math.max(0, col.flexWeight());
        }
        // Example: available 300 with fixed widths 100 and 50 and weights 1 and 2 gives extra 150,
        // adding 50 and 100. A negative extra leaves the fixed widths, so the table overflows.
        int extra = available - fixed;
        if (extra > 0 && flexTotal > 0) {
            int distributed = 0;
            for (int i = 0; i < columns.size(); i++) {
                // Negative weights count as zero, both here and in flexTotal.
                int weight = Math.max(0, columns.get(i).flexWeight());
                if (weight > 0) {
                    int add = (extra * weight) / flexTotal;
                    widths[i] += add;
                    distributed += add;
                }
            }
            // Each floor division loses less than one pixel, so the remainder is below the number
            // of weighted columns and one pass hands out all of it, e.g. extra 10 over three equal
            // weights gives 3, 3, 3 then 4, 3, 3.
            int remainder = extra - distributed;
            for (int i = 0; i < columns.size() && remainder > 0; i++) {
                if (columns.get(i).flexWeight() > 0) {
                    widths[i]++;
                    remainder--;
                }
            }
        }
        return widths;
    }

    /**
     * Positions widgets only for visible rows, using the same row and column geometry as render
     * and onClick.
     */
    private void layoutVisibleWidgets(UiContext ctx) {
        if (widgetProvider == null) {
            return;
        }
        int rowHeight = ctx.layoutRowHeight();
        int headerHeight = rowHeight + ctx.layoutGap();
        int y = bounds.y() + headerHeight;
        int visible = visibleRows(ctx);
        List<TableColumn> columns = dataSource.columns();
        for (int i = 0; i < visible; i++) {
            int index = scrollOffset + i;
            if (index >= displayKeys.size()) {
                break;
            }
            String rowKey = displayKeys.get(index);
            int rowY = y + i * rowHeight;
            int colX = bounds.x() + ctx.layoutPadding();
            for (int c = 0; c < columns.size(); c++) {
                TableColumn column = columns.get(c);
                int colW = columnWidthAt(c);
                if (widgetProvider.isWidgetColumn(column.id())) {
                    widgetProvider.layoutWidget(ctx, rowKey, column.id(), colX, rowY, colW, rowHeight);
                }
                colX += colW;
            }
        }
    }

    private int visibleRows(UiContext ctx) {
        int rowHeight = ctx.layoutRowHeight();
        int headerHeight = rowHeight + ctx.layoutGap();
        int body = bounds.height() - headerHeight;
        // Counts only whole rows below the header and never less than one, e.g. height 130, header
        // 24 and row 20 give 106 / 20 = 5.
        return Math.max(1, body / rowHeight);
    }
}
