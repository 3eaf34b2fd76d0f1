/*
 * Places cells in a grid with a fixed number of columns, filling each row left to right before
 * starting the next, with every cell the same size. Gap and padding come from `ctx.density()`, not
 * from the `layoutGap` and `layoutPadding` used by the row and column layouts. Among the event
 * handlers, this class overrides only render, click, scroll, tick and data change, each forwarded
 * to the cells.
 */
package com.melvatra.moderngui.layout;

import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.principle.InformationRegion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

public final class GridLayoutNode implements UiNode {
    private final InformationRegion region;
    private final int columns;
    private final List<UiNode> cells = new ArrayList<>();
    private UiBounds bounds = UiBounds.EMPTY;

    public GridLayoutNode(InformationRegion region, int columns) {
        this.region = region;
        // A column count below 1 becomes 1, so the divisions in layout never divide by zero.
        this.columns = Math.max(1, columns);
    }

    public GridLayoutNode add(UiNode child) {
        cells.add(child);
        return this;
    }

    public int columns() {
        return columns;
    }

    @Override
    public UiBounds bounds() {
        return bounds;
    }

    @Override
    public List<UiNode> children() {
        return Collections.unmodifiableList(cells);
    }

    @Override
    public void layout(UiContext ctx, int x, int y, int width, int height) {
        this.bounds = new UiBounds(x, y, width, height);
        int gap = ctx.density().gap();
        int padding = ctx.density().padding();
        int innerWidth = width - padding * 2;
        int innerHeight = height - padding * 2;
        // Ceiling division for the row count; an empty grid still counts one row. Example: 7 cells
        // in 3 columns gives (7 + 2) / 3 = 3 rows.
        int rows = Math.max(1, (cells.size() + columns - 1) / columns);
        // Gaps come only between columns. Example: width 100, padding 4, gap 4, 3 columns gives an
        // inner width of 92 and (92 - 8) / 3 = 28; the remainder of integer division is left
        // unused at the right.
        int cellWidth = (innerWidth - gap * (columns - 1)) / columns;
        int cellHeight = (innerHeight - gap * (rows - 1)) / rows;
        for (int i = 0; i < cells.size(); i++) {
            // Maps an index to its slot. Example: index 4 in 3 columns is column 1, row 1.
            int col = i % columns;
            int row = i / columns;
            int cx = x + padding + col * (cellWidth + gap);
            int cy = y + padding + row * (cellHeight + gap);
            UiNode child = cells.get(i);
            child.measure(ctx, cellWidth, cellHeight);
            child.layout(ctx, cx, cy, cellWidth, cellHeight);
        }
    }

    @Override
    public void render(UiContext ctx, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (UiNode child : cells) {
            if (child.isVisible()) child.render(ctx, graphics, mouseX, mouseY, partialTick);
        }
    }

    @Override
    public boolean onClick(UiContext ctx, double mouseX, double mouseY, int button) {
        // Reverse order and hidden cells skipped, matching the rule in AbstractLayoutNode.
        for (int i = cells.size() - 1; i >= 0; i--) {
            UiNode child = cells.get(i);
            if (child.isVisible() && child.bounds().contains((int) mouseX, (int) mouseY) && child.onClick(ctx, mouseX, mouseY, button)) return true;
        }
        return false;
    }

    @Override
    public boolean onMouseScrolled(UiContext ctx, double mouseX, double mouseY, double deltaX, double deltaY) {
        // Wheel events use the same reverse-order, visible-and-under-pointer rule as clicks.
        for (int i = cells.size() - 1; i >= 0; i--) {
            UiNode child = cells.get(i);
            if (child.isVisible() && child.bounds().contains((int) mouseX, (int) mouseY)
                    && child.onMouseScrolled(ctx, mouseX, mouseY, deltaX, deltaY)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void tick(UiContext ctx) {
        // Ticks and data changes reach hidden cells as well.
        for (UiNode child : cells) child.tick(ctx);
    }

    @Override
    public void onDataChanged(UiContext ctx) {
        for (UiNode child : cells) child.onDataChanged(ctx);
    }
}
