/*
 * Chooses how tab headers are filled and how the active tab is marked.
 */
package com.melvatra.moderngui.widget;

public enum TabStyle {
    UNDERLINE,
    PILL,
    SIDEBAR
}
