package com.melvatra.moderngui.core;

/**
 * Rectangle in logical units. Hit tests are half-open: the right and bottom edges lie outside.
 */
public record UiBounds(int x, int y, int width, int height) {
    public static final UiBounds EMPTY = new UiBounds(0, 0, 0, 0);

    public boolean contains(int px, int py) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    /**
     * A zero or negative width or height covers nothing.
     */
    public boolean isEmpty() {
        return width <= 0 || height <= 0;
    }
}
