/*
 * Puts tab headers across the top or down the left side.
 */
package com.melvatra.moderngui.widget;

public enum TabOrientation {
    HORIZONTAL,
    VERTICAL
}
