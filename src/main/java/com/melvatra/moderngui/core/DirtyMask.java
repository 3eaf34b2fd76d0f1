/*
 * Names four kinds of pending UI work, each mapped by ordinal to one bit, so a host can OR them
 * into a single int.
 */
package com.melvatra.moderngui.core;

public enum DirtyMask {
    STRUCTURE,
    LAYOUT,
    PAINT,
    DATA;

    /**
     * With four constants this yields 0b1111.
     */
    public static int allBits() {
        int bits = 0;
        for (DirtyMask mask : values()) {
            bits |= 1 << mask.ordinal();
        }
        return bits;
    }

    public int bit() {
        return 1 << ordinal();
    }
}
