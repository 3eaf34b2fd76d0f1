/*
 * Orders visual layers by an elevation from 0 to 5 that rises in declaration order, so elevation
 * matches ordinal.
 */
package com.melvatra.moderngui.principle;

/**
 * Visual hierarchy levels in rendering order.
 */
public enum VisualLevel {
    BASE(0),
    SURFACE(1),
    RAISED(2),
    OVERLAY(3),
    MODAL(4),
    CRITICAL(5);

    private final int elevation;

    VisualLevel(int elevation) {
        this.elevation = elevation;
    }

    public int elevation() {
        return elevation;
    }
}
