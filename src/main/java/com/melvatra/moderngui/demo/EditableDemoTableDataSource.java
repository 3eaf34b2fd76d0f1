/*
 * Backs a small editable demo table whose rows are stored as plain strings and turned into cells
 * on each lookup. Only the qty column accepts edits; setCellText writes the new text and bumps the
 * revision, so the numeric value is reparsed the next time cell is called.
 */
package com.melvatra.moderngui.demo;

import com.melvatra.moderngui.table.EditableTableDataSource;
import com.melvatra.moderngui.table.TableCell;
import com.melvatra.moderngui.table.TableColumn;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public final class EditableDemoTableDataSource implements EditableTableDataSource {
    private final List<TableColumn> columns = List.of(
        new TableColumn("name", Component.literal("Name"), 88),
        new TableColumn("qty", Component.literal("Qty"), 72),
        new TableColumn("price", Component.literal("Price"), 72)
    );

    private final List<String> rowKeys = new ArrayList<>();
    private final List<List<String>> rows = new ArrayList<>();
    private long revision = 0L;

    public EditableDemoTableDataSource() {
        addRow("edit_a", "Iron", "12", "5");
        addRow("edit_b", "Gold", "3", "42");
        addRow("edit_c", "Diamond", "1", "120");
        addRow("edit_d", "Copper", "48", "2");
    }

    private void addRow(String key, String name, String qty, String price) {
        rowKeys.add(key);
        // Wrapped in an ArrayList because List.of is immutable and setCellText needs row.set.
        rows.add(new ArrayList<>(List.of(name, qty, price)));
    }

    @Override
    public List<TableColumn> columns() {
        return columns;
    }

    @Override
    public List<String> rowKeys() {
        return List.copyOf(rowKeys);
    }

    @Override
    public TableCell cell(String rowKey, String columnId) {
        int idx = rowKeys.indexOf(rowKey);
        if (idx < 0) {
            return new TableCell(Component.literal(""));
        }
        List<String> row = rows.get(idx);
        return switch (columnId) {
            case "name" -> new TableCell(Component.literal(row.get(0)));
            // Numeric columns parse their text on each call, so an edited value such as abc shows
            // as text but carries 0.
            case "qty" -> new TableCell(Component.literal(row.get(1)), parseIntOrZero(row.get(1)));
            case "price" -> new TableCell(Component.literal(row.get(2)), parseIntOrZero(row.get(2)));
            default -> new TableCell(Component.literal(""));
        };
    }

    @Override
    public boolean isEditable(String columnId) {
        return "qty".equals(columnId);
    }

    @Override
    public void setCellText(String rowKey, String columnId, String text) {
        int idx = rowKeys.indexOf(rowKey);
        // Unknown rows and non-editable columns are ignored without touching the revision.
        if (idx < 0 || !isEditable(columnId)) {
            return;
        }
        List<String> row = rows.get(idx);
        if ("qty".equals(columnId)) {
            // Null is stored as an empty string so later trims and parses see a string; the
            // revision rises even if the text is unchanged.
            row.set(1, text == null ? "" : text);
            revision++;
        }
    }

    @Override
    public long dataRevision() {
        return revision;
    }

    private static int parseIntOrZero(String text) {
        try {
            // Surrounding spaces are trimmed, so " 7 " parses to 7, while empty or non-numeric
            // text falls back to 0.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }
}
