/*
 * Holds table sort and selection state and reports each mutation through one optional callback.
 * bindHost points that callback at marking the host's data dirty. An empty sort column id means
 * the table is unsorted.
 */
package com.melvatra.moderngui.table;

import com.melvatra.moderngui.core.DirtyMask;
import com.melvatra.moderngui.core.UiHost;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

/** Thin view model for sorting and row selection. */
public final class TableViewModel {
    private String sortColumnId = "";
    private boolean sortAscending = true;
    private final Set<String> selectedRowKeys = new HashSet<>();
    private Consumer<TableViewModel> onChange;

    public String sortColumnId() {
        return sortColumnId;
    }

    public boolean sortAscending() {
        return sortAscending;
    }

    /**
     * Returns an immutable snapshot, so later selection changes do not show in it and callers
     * cannot modify the set.
     */
    public Set<String> selectedRowKeys() {
        return Set.copyOf(selectedRowKeys);
    }

    public void setOnChange(Consumer<TableViewModel> onChange) {
        this.onChange = onChange;
    }

    public void setSort(String columnId, boolean ascending) {
        // Null is stored as the empty string, which means no sort column.
        this.sortColumnId = columnId == null ? "" : columnId;
        this.sortAscending = ascending;
        notifyChange();
    }

    public void toggleSort(String columnId) {
        // Repeated clicks on one column cycle through ascending, descending and unsorted. A
        // different column always starts ascending.
        if (sortColumnId.equals(columnId)) {
            if (sortAscending) {
                sortAscending = false;
            } else {
                sortColumnId = "";
                sortAscending = true;
            }
        } else {
            sortColumnId = columnId;
            sortAscending = true;
        }
        notifyChange();
    }

    public void selectRow(String rowKey, boolean selected) {
        if (selected) {
            // Each call notifies listeners even when the set is unchanged, for example when
            // selecting a row that is already selected.
            selectedRowKeys.add(rowKey);
        } else {
            selectedRowKeys.remove(rowKey);
        }
        notifyChange();
    }

    public boolean isSelected(String rowKey) {
        return selectedRowKeys.contains(rowKey);
    }

    public void clearSelection() {
        selectedRowKeys.clear();
        notifyChange();
    }

    public void bindHost(UiHost host) {
        // This replaces any earlier callback, because only one is held.
        setOnChange(vm -> host.markDirty(DirtyMask.DATA));
    }

    private void notifyChange() {
        if (onChange != null) {
            onChange.accept(this);
        }
    }
}
