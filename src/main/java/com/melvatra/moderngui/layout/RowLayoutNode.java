/*
 * Places children left to right in equal-width columns inside the padded bounds, each column
 * spanning the full inner height and separated by the context's gap.
 */
package com.melvatra.moderngui.layout;

import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.principle.InformationRegion;

public final class RowLayoutNode extends AbstractLayoutNode {
    public RowLayoutNode(InformationRegion region) {
        super(region);
    }

    @Override
    public void layout(UiContext ctx, int x, int y, int width, int height) {
        this.bounds = new UiBounds(x, y, width, height);
        int gap = ctx.layoutGap();
        int padding = ctx.layoutPadding();
        int innerWidth = width - padding * 2;
        int innerHeight = height - padding * 2;
        int count = Math.max(1, children.size());
        // The count is floored at 1 so an empty row does not divide by zero. Example: width 100,
        // padding 4, gap 4 and three children give an inner width of 92 and (92 - 8) / 3 = 28.
        int cellWidth = (innerWidth - gap * (count - 1)) / count;
        int cursorX = x + padding;
        for (UiNode child : children) {
            // A width raised to the minimum hit target can push later children past the right
            // edge, since nothing shrinks them.
            int w = Math.max(cellWidth, ctx.density().minHitTarget());
            child.measure(ctx, w, innerHeight);
            child.layout(ctx, cursorX, y + padding, w, innerHeight);
            cursorX += w + gap;
        }
    }
}
