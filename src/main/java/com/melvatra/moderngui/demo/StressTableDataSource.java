/*
 * Generates a synthetic table of up to 50,000 rows without storing any cells: row keys are stress_
 * plus an index, and each cell is computed from the index parsed back out of the key. Changing the
 * row count or the refresh salt rebuilds the keys or alters the values, and bumps the revision.
 */
package com.melvatra.moderngui.demo;

import com.melvatra.moderngui.table.TableCell;
import com.melvatra.moderngui.table.TableColumn;
import com.melvatra.moderngui.table.TableDataSource;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/** 最大 50k 行の負荷テスト用データソース */
public final class StressTableDataSource implements TableDataSource {
    private static final List<TableColumn> COLUMNS = List.of(
        new TableColumn("id", Component.literal("ID"), 80),
        new TableColumn("name", Component.literal("Name"), 140),
        new TableColumn("qty", Component.literal("Qty"), 60),
        new TableColumn("price", Component.literal("Price"), 80)
    );

    private final List<String> rowKeys = new ArrayList<>();
    private int rowCount = 1000;
    private long revision = 0L;
    private int refreshSalt = 0;

    public StressTableDataSource() {
        rebuildKeys();
    }

    public int rowCount() {
        return rowCount;
    }

    public void setRowCount(int count) {
        // Clamped to 0 to 50,000, e.g. -5 becomes 0 and 60,000 becomes 50,000; the revision rises
        // even when the clamped count is unchanged.
        rowCount = Math.max(0, Math.min(50_000, count));
        rebuildKeys();
        revision++;
    }

    public void bumpRefreshSalt() {
        // Shifts every generated qty and price by one step, modulo their ranges, without touching
        // the keys.
        refreshSalt++;
        revision++;
    }

    @Override
    public List<TableColumn> columns() {
        return COLUMNS;
    }

    @Override
    public List<String> rowKeys() {
        return List.copyOf(rowKeys);
    }

    @Override
    public TableCell cell(String rowKey, String columnId) {
        int index = indexFromKey(rowKey);
        if (index < 0) {
            return new TableCell(Component.literal(""));
        }
        // E.g. index 3 with salt 0 gives qty 21 and price 39; after one bumpRefreshSalt they
        // become 22 and 40.
        int qty = (index * 7 + refreshSalt) % 1000;
        int price = (index * 13 + refreshSalt) % 500;
        return switch (columnId) {
            case "id" -> new TableCell(Component.literal(String.valueOf(index)), index);
            case "name" -> new TableCell(Component.literal("Item-" + index));
            case "qty" -> new TableCell(Component.literal(String.valueOf(qty)), qty);
            case "price" -> new TableCell(Component.literal(String.valueOf(price)), price);
            default -> new TableCell(Component.literal(""));
        };
    }

    @Override
    public long dataRevision() {
        return revision;
    }

    private void rebuildKeys() {
        rowKeys.clear();
        for (int i = 0; i < rowCount; i++) {
            rowKeys.add("stress_" + i);
        }
    }

    private int indexFromKey(String rowKey) {
        if (rowKey == null || !rowKey.startsWith("stress_")) {
            return -1;
        }
        try {
            // Text after the prefix that is not an int, such as an empty suffix, gives -1; a
            // parsed negative such as stress_-3 also makes cell return empty text.
            return Integer.parseInt(rowKey.substring("stress_".length()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
