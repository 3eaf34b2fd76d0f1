package com.melvatra.moderngui.table;

import net.minecraft.network.chat.Component;

/** Table cell value with stable text and optional sort weight. */
public record TableCell(Component label, int sortWeight) {
    /**
     * A sort weight of 0 leaves ordering to the label text.
     */
    public TableCell(Component label) {
        this(label, 0);
    }

    public String text() {
        return label.getString();
    }
}
