/*
 * Lets a table embed widgets in cells. layoutWidget places a widget at a cell's bounds,
 * renderWidget draws it, and the click, key and character handlers return true when they consume
 * input. Only layout and render must be implemented. The defaults declare no widget columns and
 * consume no input.
 */
package com.melvatra.moderngui.table;

import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;

/** Optional widget-column host for embedding widgets inside table cells. */
public interface TableRowWidgetProvider {
    default boolean isWidgetColumn(String columnId) {
        return false;
    }

    void layoutWidget(UiContext ctx, String rowKey, String columnId, int x, int y, int width, int height);

    void renderWidget(UiContext ctx, GuiGraphics graphics, int mouseX, int mouseY, float partialTick, String rowKey, String columnId);

    default boolean onClickWidget(UiContext ctx, double mouseX, double mouseY, int button, String rowKey, String columnId) {
        return false;
    }

    default boolean onKeyPressed(UiContext ctx, int keyCode, int scanCode, int modifiers) {
        return false;
    }

    default boolean onCharTyped(UiContext ctx, char codePoint, int modifiers) {
        return false;
    }

    /**
     * Receives the keys of rows still present, so widget state kept for any other row can be
     * dropped. The default does nothing.
     */
    default void pruneRows(Set<String> activeRowKeys) {
    }

    default List<UiNode> widgetNodes() {
        return Collections.emptyList();
    }
}
