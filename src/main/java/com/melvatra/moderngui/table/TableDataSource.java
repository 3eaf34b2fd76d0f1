/*
 * Supplies columns, row keys and cells looked up by row key and column id, plus a revision number
 * that changes with the data.
 */
package com.melvatra.moderngui.table;

import java.util.Comparator;
import java.util.List;

/** Data contract for {@link VirtualTableNode}. */
public interface TableDataSource {
    List<TableColumn> columns();
    List<String> rowKeys();
    TableCell cell(String rowKey, String columnId);

    /**
     * Orders rows by sortWeight first and then by cell text ignoring case. For example, weight 0
     * sorts before weight 1 whatever the text. Every row compared must return a non-null cell for
     * the column.
     */
    default Comparator<String> rowComparator(String columnId) {
        return (a, b) -> {
            TableCell left = cell(a, columnId);
            TableCell right = cell(b, columnId);
            int weightCompare = Integer.compare(left.sortWeight(), right.sortWeight());
            if (weightCompare != 0) {
                return weightCompare;
            }
            return left.text().compareToIgnoreCase(right.text());
        };
    }

    long dataRevision();
}
