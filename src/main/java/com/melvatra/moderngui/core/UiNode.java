/*
 * Contract for the elements of the tree that UiHost composes, lays out, renders and routes input
 * through. Only bounds() and children() must be implemented. The other hooks default to doing
 * nothing, and the boolean handlers return false to mean not consumed, so routing can fall through
 * to other handlers or the screen's defaults. UiHost walks children() to build the focus order and
 * calls measure before layout.
 */
package com.melvatra.moderngui.core;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

public interface UiNode {
    UiBounds bounds();

    List<UiNode> children();

     default boolean isVisible() {
        return true;
    }

     default boolean isEnabled() {
        return true;
    }

     /**
      * Only nodes returning true join the host's focus order, in tree order.
      */
     default boolean isFocusable() {
        return false;
    }

     default boolean hasFocus() {
        return false;
    }

     default void measure(UiContext ctx, int maxWidth, int maxHeight) {
    }

     default void layout(UiContext ctx, int x, int y, int width, int height) {
    }

     default void render(UiContext ctx, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

     default void tick(UiContext ctx) {
    }

     default boolean onClick(UiContext ctx, double mouseX, double mouseY, int button) {
        return false;
    }

     default boolean onKeyPressed(UiContext ctx, int keyCode, int scanCode, int modifiers) {
        return false;
    }

     default boolean onCharTyped(UiContext ctx, char codePoint, int modifiers) {
        return false;
    }

     default boolean onMouseScrolled(UiContext ctx, double mouseX, double mouseY, double deltaX, double deltaY) {
        return false;
    }

     default boolean onMouseDragged(UiContext ctx, double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

     default boolean onMouseReleased(UiContext ctx, double mouseX, double mouseY, int button) {
        return false;
    }

     default void onFocusGained(UiContext ctx) {
    }

     default void onFocusLost(UiContext ctx) {
    }

     default void onDataChanged(UiContext ctx) {
    }
}
