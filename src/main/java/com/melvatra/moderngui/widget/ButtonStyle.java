/*
 * Visual variants that ButtonNode maps to its base, hover and text colors.
 */
package com.melvatra.moderngui.widget;

/**
 * ボタンの表現スタイル。
 */
public enum ButtonStyle {
    PRIMARY,
    SECONDARY,
    DESTRUCTIVE,
    GHOST
}
