/*
 * Stacks children top to bottom in rows of one shared height inside the padded bounds, separated
 * by the context's gap; each child is measured and then laid out at that size.
 */
package com.melvatra.moderngui.layout;

import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.principle.InformationRegion;

public final class ColumnLayoutNode extends AbstractLayoutNode {
    public ColumnLayoutNode(InformationRegion region) {
        super(region);
    }

    @Override
    public void layout(UiContext ctx, int x, int y, int width, int height) {
        this.bounds = new UiBounds(x, y, width, height);
        int gap = ctx.layoutGap();
        int padding = ctx.layoutPadding();
        int cursorY = y + padding;
        int innerWidth = width - padding * 2;
        int innerHeight = height - padding * 2;
        // The padded inner height is split evenly, one gap is subtracted, and the result is
        // floored at the row height. Example: height 200, padding 4, gap 4, three children, row
        // height 20 gives an inner height of 192, 192 / 3 = 64, and 64 - 4 = 60.
        int rowHeight = children.isEmpty() ? ctx.layoutRowHeight()
            : Math.max(ctx.layoutRowHeight(), (innerHeight / children.size()) - gap);
        for (UiNode child : children) {
            // Raising a row to the minimum hit target can push later rows past the bottom edge;
            // nothing shrinks them to fit.
            int h = Math.max(rowHeight, ctx.density().minHitTarget());
            child.measure(ctx, innerWidth, h);
            child.layout(ctx, x + padding, cursorY, innerWidth, h);
            cursorY += h + gap;
        }
    }
}
