/*
 * Draws a fixed array of values as a line chart with evenly spaced points. layout takes its height
 * from UiMeasure.heightFor rather than the height it is given, and render draws from the bounds
 * that layout last stored, so layout must run first. render draws the title, then asks
 * ChartPlotArea for the plot rectangle, and scales every value between the series minimum and
 * maximum. It then draws the background, grid and axis labels, and draws the line and markers
 * inside the plot's scissor. It ends with a baseline and an optional tooltip for the point nearest
 * the mouse.
 */
package com.melvatra.moderngui.chart;

import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.layout.UiMeasure;
import com.melvatra.moderngui.theme.UiScissor;
import com.melvatra.moderngui.theme.UiText;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Evenly-spaced series line chart.
 */
public final class LineChartNode implements UiNode {
    private final Component title;
    private final double[] values;
    private final ChartOptions options;
    /**
     * Starts as UiBounds.EMPTY and is replaced on each layout call.
     */
    private UiBounds bounds = UiBounds.EMPTY;

    public LineChartNode(Component title, double[] values) {
        this(title, values, ChartOptions.full());
    }

    public LineChartNode(Component title, double[] values, ChartOptions options) {
        this.title = title;
        this.values = values;
        this.options = options != null ? options : ChartOptions.full();
    }

    @Override
    public UiBounds bounds() {
        return bounds;
    }

    @Override
    public List<UiNode> children() {
        return Collections.emptyList();
    }

    @Override
    public void layout(UiContext ctx, int x, int y, int width, int height) {
        bounds = new UiBounds(x, y, width, UiMeasure.heightFor(ctx, this, width));
    }

    @Override
    public void render(UiContext ctx, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (title != null) {
            UiText.draw(ctx, graphics, title, bounds.x(), bounds.y(), ctx.theme().textPrimary());
        }
        ChartPlotArea plot = ChartPlotArea.forBounds(ctx, bounds.x(), bounds.y(), bounds.width(),
            bounds.height(), options.showAxisLabels());
        int chartTop = plot.top();
        int chartBottom = plot.bottom();
        int chartLeft = plot.left();
        int chartRight = plot.right();
        int chartHeight = plot.height();
        // The x step divides by n - 1, so fewer than two values would divide by zero or give no
        // line; such series draw only the title.
        int n = values.length;
        if (n < 2 || chartHeight <= 0) {
            return;
        }
        double min = values[0];
        double max = values[0];
        for (double v : values) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        double range = max - min;
        // A flat series would divide by zero here. With range 1, every point sits on the bottom
        // edge, and the axis runs from min at the bottom to min + 1 at the top.
        if (range <= 0) {
            range = 1;
        }

        ChartRenderHelper.drawPlotBackground(graphics, ctx, plot);
        int divisions = ChartRenderHelper.gridDivisions(ctx, chartHeight);
        if (options.showGrid()) {
            ChartRenderHelper.drawHorizontalGrid(graphics, ctx, chartLeft, chartTop, chartRight,
                chartBottom, divisions, ctx.theme().border());
            // Passing n - 1 as the count gives one vertical division for each gap between
            // neighbouring points.
            ChartRenderHelper.drawVerticalGrid(graphics, ctx, chartLeft, chartTop, chartRight,
                chartBottom, n - 1, ctx.theme().border());
        }
        if (options.showAxisLabels()) {
            ChartRenderHelper.drawYAxisLabels(ctx, graphics, bounds.x() + ctx.layoutPadding(),
                chartTop, chartBottom, min, min + range, divisions);
        }
        ChartRenderHelper.scissorPlot(graphics, ctx, plot);

        int prevX = -1;
        int prevY = -1;
        int hoverIndex = -1;
        int hoverDist = Integer.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            // Worked example: with chartLeft 10, chartRight 110 and n 5, i = 1 gives 10 + 100 / 4
            // = 35. The last index always lands exactly on chartRight.
            int px = chartLeft + i * (chartRight - chartLeft) / (n - 1);
            // Worked example: with min 2, range 4, chartHeight 40 and chartBottom 100, the value 4
            // gives 100 - (int) (0.5 * 40) = 80. The maximum maps to chartTop, since screen y
            // grows downward.
            int py = chartBottom - (int) ((values[i] - min) / range * chartHeight);
            if (i > 0) {
                drawLine(graphics, prevX, prevY, px, py, ctx.theme().accent());
            }
            graphics.fill(px - 2, py - 2, px + 3, py + 3, ctx.theme().accentHover());
            if (options.showValueLabels()) {
                // Keeps the label from rising above the plot's top edge for points near the
                // maximum.
                int labelY = Math.max(chartTop, py - ctx.lineHeight() - 2);
                ChartRenderHelper.drawValueLabel(ctx, graphics, px - 4, labelY, values[i]);
            }
            // Uses Manhattan distance. Because the test is strict, a tie keeps the earlier point.
            int dist = Math.abs(mouseX - px) + Math.abs(mouseY - py);
            if (dist < hoverDist) {
                hoverDist = dist;
                hoverIndex = i;
            }
            prevX = px;
            prevY = py;
        }
        UiScissor.disable(graphics);
        // The baseline lies just below the plot, outside its scissor.
        graphics.fill(chartLeft, chartBottom, chartRight, chartBottom + 1, ctx.theme().border());

        // Shows a tooltip only when the nearest point is under 24 pixels away by that Manhattan
        // measure, so a mouse far from the line shows nothing.
        if (options.hoverTooltips() && hoverIndex >= 0 && hoverDist < 24) {
            ChartRenderHelper.showHoverTooltip(ctx,
                Component.literal("Point " + hoverIndex + ": "
                    + ChartRenderHelper.formatValue(values[hoverIndex])),
                mouseX, mouseY, true);
        }
    }

    /**
     * Steps along the longer axis and stamps a 2x2 square at each step, including both endpoints.
     * Integer division truncates, so from (0,0) to (4,2) the y values run 0, 0, 1, 1, 2. Equal
     * endpoints draw nothing, and the point marker covers that spot.
     */
    private static void drawLine(GuiGraphics graphics, int x0, int y0, int x1, int y1, int color) {
        int steps = Math.max(Math.abs(x1 - x0), Math.abs(y1 - y0));
        if (steps == 0) {
            return;
        }
        for (int i = 0; i <= steps; i++) {
            int x = x0 + (x1 - x0) * i / steps;
            int y = y0 + (y1 - y0) * i / steps;
            graphics.fill(x, y, x + 2, y + 2, color);
        }
    }
}
