package com.melvatra.moderngui.table;

/** Optional editing contract for table rows. */
public interface EditableTableDataSource extends TableDataSource {
    /**
     * Takes only a column id, so editability cannot vary by row.
     */
    boolean isEditable(String columnId);

    void setCellText(String rowKey, String columnId, String newValue);
}
