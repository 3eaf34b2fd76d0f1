/*
 * Provides static drawing steps shared by the charts: sizing the Y-axis label band and grid count,
 * drawing evenly spaced grid lines and labels, clipping to the plot and passing hover text to the
 * host's tooltip layer. Grid lines and Y labels use the same i*span/divisions spacing, so passing
 * both the same division count keeps each label aligned with its line.
 */
package com.melvatra.moderngui.chart;

import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.theme.UiScissor;
import com.melvatra.moderngui.theme.UiText;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Shared chart rendering utilities: grid lines, axis labels, scissoring, and tooltips.
 */
final class ChartRenderHelper {

    private ChartRenderHelper() {
    }

    static int axisLabelWidth(UiContext ctx) {
        return ctx.layoutPadding() * 3;
    }

    /**
     * Aims for one division per two text lines, clamped to 2..4; e.g. line height 9 and a plot of
     * 60 give 60/18 = 3, while a plot under 36 gets 2.
     */
    static int gridDivisions(UiContext ctx, int plotHeight) {
        int band = ctx.lineHeight() * 2;
        if (plotHeight < band * 2) return 2;
        return Math.max(2, Math.min(4, plotHeight / band));
    }

    static void drawHorizontalGrid(
            GuiGraphics graphics,
            UiContext ctx,
            int left,
            int top,
            int right,
            int bottom,
            int divisions,
            int color
    ) {
        if (divisions <= 0) return;
        int height = bottom - top;
        // The loop is inclusive, so divisions+1 lines are drawn, covering both edges.
        for (int i = 0; i <= divisions; i++) {
            int y = top + (height * i) / divisions;
            graphics.fill(left, y, right, y + 1, color);
        }
    }

    static void drawVerticalGrid(
            GuiGraphics graphics,
            UiContext ctx,
            int left,
            int top,
            int right,
            int bottom,
            int divisions,
            int color
    ) {
        if (divisions <= 0) return;
        int width = right - left;
        for (int i = 0; i <= divisions; i++) {
            int x = left + (width * i) / divisions;
            graphics.fill(x, top, x + 1, bottom, color);
        }
    }

    static void drawYAxisLabels(
            UiContext ctx,
            GuiGraphics graphics,
            int left,
            int top,
            int bottom,
            double min,
            double max,
            int divisions
    ) {
        if (divisions <= 0) return;
        double range = max - min;
        // A flat or inverted range is treated as 1, so the labels still step downward from max.
        if (range <= 0) range = 1;
        int height = bottom - top;
        for (int i = 0; i <= divisions; i++) {
            // Labels run from max at the top to min at the bottom, each centred on its grid line
            // by shifting up half a line.
            double value = max - (range * i) / divisions;
            int y = top + (height * i) / divisions;
            Component label = Component.literal(formatValue(value));
            UiText.draw(ctx, graphics, label, left, y - ctx.lineHeight() / 2, ctx.theme().textSecondary());
        }
    }

    static void drawValueLabel(UiContext ctx, GuiGraphics graphics, int x, int y, double value) {
        UiText.draw(ctx, graphics, Component.literal(formatValue(value)), x, y, ctx.theme().textPrimary());
    }

    static void scissorPlot(GuiGraphics graphics, UiContext ctx, ChartPlotArea plot) {
        UiScissor.enableLogical(graphics, ctx, plot.left(), plot.top(), plot.width(), plot.height());
    }

    static void drawPlotBackground(GuiGraphics graphics, UiContext ctx, ChartPlotArea plot) {
        graphics.fill(plot.left(), plot.top(), plot.right(), plot.bottom(), ctx.theme().surface());
    }

    static void showHoverTooltip(
            UiContext ctx,
            Component text,
            int anchorX,
            int anchorY,
            boolean hovered
    ) {
        if (!hovered) return;
        ctx.host().overlays().tooltipLayer().show(text, anchorX, anchorY);
    }

    static String formatValue(double value) {
        // Values within 0.05 of an integer print as that integer, and others print with one
        // decimal in the default locale; e.g. 2.96 gives "3" and 2.5 gives "2.5".
        if (Math.abs(value - Math.round(value)) < 0.05) {
            return String.valueOf(Math.round(value));
        }
        return String.format("%.1f", value);
    }
}
