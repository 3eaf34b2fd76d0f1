/*
 * Computes the preferred pixel height of a UI node at a given width, for sizing scroll containers
 * and adaptive widgets. heightFor chooses a formula by the node's runtime type. Container types
 * call back into heightFor for their children with a narrowed or divided width, so a subtree is
 * measured top-down. Leaf formulas combine the context's line height, row height, gap and padding
 * with the density's minimum hit target, and unmatched types get one default row.
 */
package com.melvatra.moderngui.layout;

import com.melvatra.moderngui.chart.BarChartNode;
import com.melvatra.moderngui.chart.LineChartNode;
import com.melvatra.moderngui.chart.PieChartNode;
import com.melvatra.moderngui.chart.SmoothLineChartNode;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.core.node.HeadingNode;
import com.melvatra.moderngui.display.ColorPaletteNode;
import com.melvatra.moderngui.display.GlowAccentNode;
import com.melvatra.moderngui.display.GlyphGridNode;
import com.melvatra.moderngui.display.ItemIconNode;
import com.melvatra.moderngui.display.MotionGlowNode;
import com.melvatra.moderngui.display.PlayerHeadNode;
import com.melvatra.moderngui.table.VirtualTableNode;
import com.melvatra.moderngui.widget.FormFieldNode;
import com.melvatra.moderngui.widget.ProgressBarNode;
import com.melvatra.moderngui.widget.SliderNode;
import com.melvatra.moderngui.widget.TabBarNode;
import com.melvatra.moderngui.widget.TreeViewNode;

/** Measures preferred heights for scroll containers and density-adaptive widgets. */
public final class UiMeasure {
    private UiMeasure() {}

    /**
     * Checks run in order and the first matching type wins; a null node measures 0.
     */
    public static int heightFor(UiContext ctx, UiNode node, int width) {
        if (node == null) {
            return 0;
        }
        if (node instanceof VirtualTableNode) {
            // Tables ignore the width and take VirtualTableNode.preferredHeight with the fixed
            // value 10.
            return VirtualTableNode.preferredHeight(ctx, 10);
        }
        if (node instanceof HeadingNode) {
            // The boosted line is truncated, so lineHeight 9 gives 12, plus padding.
            return (int) (ctx.lineHeight() * HeadingNode.HEADING_SCALE_BOOST) + ctx.layoutPadding();
        }
        if (node instanceof ColorPaletteNode) {
            return colorPaletteHeight(ctx);
        }
        if (node instanceof GlyphGridNode) {
            return glyphGridHeight(ctx);
        }
        if (node instanceof BarChartNode || node instanceof LineChartNode || node instanceof PieChartNode
                || node instanceof SmoothLineChartNode) {
            return chartHeight(ctx);
        }
        if (node instanceof MotionGlowNode) {
            // 8 pixels taller than a glow accent: row 20 and padding 4 give 32 here and 24 for the
            // accent below.
            return ctx.layoutRowHeight() + ctx.layoutPadding() + 8;
        }
        if (node instanceof GlowAccentNode) {
            return ctx.layoutRowHeight() + ctx.layoutPadding();
        }
        // Only tree views, tab bars, preferred-height nodes, splits, rows, columns and scroll
        // containers use the width.
        if (node instanceof TreeViewNode tree) {
            return TreeViewNode.measureHeight(ctx, tree.roots(), width);
        }
        if (node instanceof ItemIconNode) {
            return Math.max(ItemIconNode.iconSize(ctx), ctx.layoutRowHeight());
        }
        if (node instanceof PlayerHeadNode) {
            return Math.max(ctx.density().minHitTarget(), ctx.layoutRowHeight());
        }
        if (node instanceof ProgressBarNode) {
            // Line height 9, row 20 and gap 2 give 31.
            return ctx.lineHeight() + ctx.layoutRowHeight() + ctx.layoutGap();
        }
        if (node instanceof SliderNode) {
            // The control row is raised to the minimum hit target: line height 9, row 20 and hit
            // target 24 give 9 + 24 + 4 = 37. Form fields below use the same sum.
            return ctx.lineHeight() + Math.max(ctx.layoutRowHeight(), ctx.density().minHitTarget()) + 4;
        }
        if (node instanceof FormFieldNode) {
            return Math.max(ctx.layoutRowHeight(), ctx.density().minHitTarget()) + ctx.lineHeight() + 4;
        }
        if (node instanceof TabBarNode tab) {
            return tab.preferredHeight(ctx, width);
        }
        if (node instanceof PreferredHeightNode preferred) {
            return preferred.preferredHeight(ctx, width);
        }
        if (node instanceof SplitLayoutNode split) {
            return splitPreferredHeight(ctx, split, width);
        }
        if (node instanceof GridLayoutNode grid) {
            return gridPreferredHeight(ctx, grid);
        }
        if (node instanceof RowLayoutNode row) {
            return rowPreferredHeight(ctx, row, width);
        }
        if (node instanceof ColumnLayoutNode column) {
            return columnPreferredHeight(ctx, column, width);
        }
        if (node instanceof ScrollLayoutNode scroll) {
            return scrollContentHeight(ctx, scroll, width);
        }
        return defaultRow(ctx);
    }

    /**
     * Padding goes above and below, each child is measured at the inner width, and gaps go only
     * between children. Example: width 100, padding 4, gap 2 and three children of 20 give 8 + 3 *
     * 22 - 2 = 72; no children gives 8.
     */
    private static int scrollContentHeight(UiContext ctx, ScrollLayoutNode scroll, int width) {
        int gap = ctx.layoutGap();
        int padding = ctx.layoutPadding();
        int innerW = Math.max(1, width - padding * 2);
        int total = padding * 2;
        for (UiNode child : scroll.children()) {
            total += heightFor(ctx, child, innerW) + gap;
        }
        // Removes the gap the loop added after the last child.
        if (!scroll.children().isEmpty()) {
            total -= gap;
        }
        return total;
    }

    private static int columnPreferredHeight(UiContext ctx, ColumnLayoutNode column, int width) {
        int gap = ctx.layoutGap();
        int padding = ctx.layoutPadding();
        int innerW = Math.max(1, width - padding * 2);
        int total = padding * 2;
        for (UiNode child : column.children()) {
            total += heightFor(ctx, child, innerW) + gap;
        }
        if (!column.children().isEmpty()) {
            total -= gap;
        }
        return total;
    }

    private static int rowPreferredHeight(UiContext ctx, RowLayoutNode row, int width) {
        // Starting at one default row keeps an empty or short row at least that tall.
        int max = defaultRow(ctx);
        // The tallest child wins, each measured at an equal share of the width.
        int share = width / Math.max(1, row.children().size());
        for (UiNode child : row.children()) {
            max = Math.max(max, heightFor(ctx, child, share));
        }
        // Padding is added to the height but not taken from the width shares. Example: width 300
        // and three children give a share of 100; a tallest child of 30 with padding 4 gives 38.
        // An empty row clamps the divisor to 1 and gives one default row plus padding.
        return max + ctx.layoutPadding() * 2;
    }

    /**
     * Children are not measured; each cell is one default row, and the density's gap and padding
     * are used rather than the layout ones. Example: 7 children in 3 columns with row 24, gap 2
     * and padding 4 give 3 rows and 8 + 72 + 4 = 84.
     */
    private static int gridPreferredHeight(UiContext ctx, GridLayoutNode grid) {
        int gap = ctx.density().gap();
        int padding = ctx.density().padding();
        int count = grid.children().size();
        int columns = grid.columns();
        // Integer ceiling division, never below one row.
        int rows = Math.max(1, (count + columns - 1) / columns);
        int cellH = defaultRow(ctx);
        return padding * 2 + rows * cellH + Math.max(0, rows - 1) * gap;
    }

    /**
     * Only the first two children count, each measured at half the width on either axis; a missing
     * one counts as 0. Vertical sums them and any other axis takes the taller, so 30 and 50 give
     * 80 or 50.
     */
    private static int splitPreferredHeight(UiContext ctx, SplitLayoutNode split, int width) {
        int half = width / 2;
        int firstH = split.children().isEmpty() ? 0 : heightFor(ctx, split.children().get(0), half);
        int secondH = split.children().size() < 2 ? 0 : heightFor(ctx, split.children().get(1), half);
        if (split.axis() == SplitLayoutNode.Axis.VERTICAL) {
            return firstH + secondH;
        }
        return Math.max(firstH, secondH);
    }

    /**
     * Three rows of cells at least 28 high, with gaps between and no padding: row 20 and gap 2
     * give 88.
     */
    private static int colorPaletteHeight(UiContext ctx) {
        int rows = 3;
        int gap = ctx.layoutGap();
        int cellH = Math.max(ctx.layoutRowHeight(), 28);
        return rows * cellH + Math.max(0, rows - 1) * gap;
    }

    /**
     * Fixed at 50 cells in 10 columns, so 5 rows whatever the node holds; cell 24 and gap 2 give
     * 128.
     */
    private static int glyphGridHeight(UiContext ctx) {
        int cols = 10;
        int count = 50;
        int rows = (count + cols - 1) / cols;
        int gap = ctx.layoutGap();
        int cellH = Math.max(ctx.layoutRowHeight(), ctx.density().minHitTarget());
        return rows * cellH + Math.max(0, rows - 1) * gap;
    }

    private static int chartHeight(UiContext ctx) {
        int minPlot = ctx.lineHeight() * 6;
        return ctx.lineHeight() + ctx.layoutGap() + minPlot + ctx.lineHeight() * 2;
    }

    private static int defaultRow(UiContext ctx) {
        return Math.max(ctx.layoutRowHeight(), ctx.density().minHitTarget());
    }
}
