/*
 * Describes a table column by id, header, width, sortable flag, flex weight and header visibility.
 * The shorter constructors default to sortable, zero flex weight and a shown header.
 */
package com.melvatra.moderngui.table;

import net.minecraft.network.chat.Component;

/** Table column descriptor. */
public record TableColumn(String id, Component header, int width, boolean sortable, int flexWeight, boolean showHeader) {
    public TableColumn(String id, Component header, int width) {
        this(id, header, width, true);
    }

    public TableColumn(String id, Component header, int width, boolean sortable) {
        this(id, header, width, sortable, 0, true);
    }

    public TableColumn(String id, Component header, int width, boolean sortable, int flexWeight) {
        this(id, header, width, sortable, flexWeight, true);
    }

    /**
     * A widget column has an empty, hidden header and is never sortable. minWidth becomes its
     * width.
     */
    public static TableColumn widget(String id, int minWidth) {
        return new TableColumn(id, Component.empty(), minWidth, false, 0, false);
    }
}
