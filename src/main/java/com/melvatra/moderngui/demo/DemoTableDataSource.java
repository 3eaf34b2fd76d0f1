/*
 * Serves a fixed demo table of eight rows and three columns, holding prebuilt cells for each row
 * in a list parallel to the row keys. Lookups find the row by key and pick the cell by column id;
 * the revision changes only when bumpRevision is called.
 */
package com.melvatra.moderngui.demo;

import com.melvatra.moderngui.table.TableCell;
import com.melvatra.moderngui.table.TableColumn;
import com.melvatra.moderngui.table.TableDataSource;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public final class DemoTableDataSource implements TableDataSource {
    private final List<TableColumn> columns = List.of(
        new TableColumn("name", Component.literal("Name"), 120),
        new TableColumn("qty", Component.literal("Qty"), 60),
        new TableColumn("price", Component.literal("Price"), 80)
    );

    private final List<String> rowKeys = new ArrayList<>();
    private final List<List<TableCell>> rows = new ArrayList<>();
    private long revision = 0L;

    public DemoTableDataSource() {
        addRow("item_a", "Iron",    12,  5);
        addRow("item_b", "Gold",     3, 42);
        addRow("item_c", "Diamond",  1, 120);
        addRow("item_d", "Copper",  48,  2);
        addRow("item_e", "Emerald",  7, 18);
        addRow("item_f", "Lapis",   22,  4);
        addRow("item_g", "Quartz",  15,  6);
        addRow("item_h", "Coal",    64,  1);
    }

    private void addRow(String key, String name, int qty, int price) {
        rowKeys.add(key);
        // Cells are stored in name, qty, price order, which the switch in cell relies on; the
        // numeric cells also carry the raw int beside their text.
        rows.add(List.of(
            new TableCell(Component.literal(name)),
            new TableCell(Component.literal(String.valueOf(qty)), qty),
            new TableCell(Component.literal(String.valueOf(price)), price)
        ));
    }

    @Override public List<TableColumn> columns() { return columns; }

    /**
     * Returns a copy so callers cannot alter the key order.
     */
    @Override public List<String> rowKeys() { return List.copyOf(rowKeys); }

    @Override
    public TableCell cell(String rowKey, String columnId) {
        // indexOf scans the keys linearly; e.g. item_c gives index 2, and column price then
        // returns the cell showing 120. An unknown key or column yields a cell with empty text
        // rather than null.
        int idx = rowKeys.indexOf(rowKey);
        if (idx < 0) { return new TableCell(Component.literal("")); }
        List<TableCell> row = rows.get(idx);
        return switch (columnId) {
            case "name" -> row.get(0);
            case "qty" -> row.get(1);
            case "price" -> row.get(2);
            default -> new TableCell(Component.literal(""));
        };
    }

    @Override public long dataRevision() { return revision; }

    public void bumpRevision() { revision++; }
}
