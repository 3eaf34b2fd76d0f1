/*
 * Draws a bar chart of the given values as a leaf node: layout takes its height from UiMeasure,
 * and render gets a plot rectangle from ChartPlotArea, then uses ChartRenderHelper for the
 * background, grid, axis labels, clipping and tooltip. Bars scale against the largest value with
 * zero as the baseline, and they alternate between two accent colours. The bar under the mouse is
 * reported to the host's tooltip layer. ChartOptions switches the grid, labels and tooltips on or
 * off.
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
 * Vertical bar chart with horizontal gridlines, axis and value labels, and optional tooltips.
 */
public final class BarChartNode implements UiNode {

    private final Component title;
    private final double[] values;
    private final String[] labels;
    private final ChartOptions options;
    private UiBounds bounds = UiBounds.EMPTY;

    public BarChartNode(Component title, double[] values, String[] labels) {
        this(title, values, labels, ChartOptions.full());
    }

    public BarChartNode(Component title, double[] values, String[] labels, ChartOptions options) {
        this.title = title;
        this.values = values;
        this.labels = labels;
        // A null options argument falls back to every feature enabled.
        this.options = options != null ? options : ChartOptions.full();
    }

    @Override public UiBounds bounds() { return bounds; }
    @Override public List<UiNode> children() { return Collections.emptyList(); }

    @Override
    public void layout(UiContext ctx, int x, int y, int width, int height) {
        // The parent's width is kept, but the height passed in is ignored in favour of the
        // measured height for that width.
        bounds = new UiBounds(x, y, width, UiMeasure.heightFor(ctx, this, width));
    }

    @Override
    public void render(UiContext ctx, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (title != null) UiText.draw(ctx, graphics, title, bounds.x(), bounds.y(), ctx.theme().textPrimary());

        ChartPlotArea plot = ChartPlotArea.forBounds(ctx, bounds.x(), bounds.y(), bounds.width(), bounds.height(),
            options.showAxisLabels());
        int chartTop = plot.top();
        int chartBottom = plot.bottom();
        int chartLeft = plot.left();
        int chartRight = plot.right();
        int chartHeight = plot.height();

        int n = values.length;
        // With no values, or a plot squeezed to zero height, only the title is drawn.
        if (n == 0 || chartHeight <= 0) return;

        // The scale starts at zero, so negative values never raise max; if nothing is positive,
        // max becomes 1 so the divisions below stay finite.
        double max = 0;
        for (double v : values) {
            max = Math.max(max, v);
        }
        if (max <= 0) {
            max = 1;
        }

        ChartRenderHelper.drawPlotBackground(graphics, ctx, plot);
        int gridColor = ctx.theme().border();
        int divisions = ChartRenderHelper.gridDivisions(ctx, chartHeight);
        if (options.showGrid()) {
            ChartRenderHelper.drawHorizontalGrid(graphics, ctx, chartLeft, chartTop, chartRight, chartBottom,
                divisions, gridColor);
        }
        if (options.showAxisLabels()) {
            ChartRenderHelper.drawYAxisLabels(ctx, graphics, bounds.x() + ctx.layoutPadding(), chartTop, chartBottom,
                0, max, divisions);
        }

        ChartRenderHelper.scissorPlot(graphics, ctx, plot);
        int gap = ctx.layoutGap();
        // Each bar gets an equal share of the plot width after the n-1 gaps; e.g. width 200, gap 4
        // and five bars give (200-16)/5 = 36, and the drawn bar is 32 wide, with a floor of 8.
        int barSlot = (chartRight - chartLeft - gap * (n - 1)) / n;
        int barW = Math.max(8, barSlot - gap);

        Integer hoverIndex = null;
        for (int i = 0; i < n; i++) {
            int bx = chartLeft + i * (barSlot + gap);
            // Heights are proportional to max with a 2-pixel floor, so zero, negative or tiny
            // values still show; e.g. plot height 100 and value 30 of max 60 give a height of 50.
            int barH = Math.max(2, (int) (chartHeight * (values[i] / max)));
            int by = chartBottom - barH;
            int color = (i % 2 == 0) ? ctx.theme().accent() : ctx.theme().accentHover();
            graphics.fill(bx, by, bx + barW, chartBottom, color);
            if (options.showValueLabels()) {
                int labelY = Math.max(chartTop, by - ctx.lineHeight());
                ChartRenderHelper.drawValueLabel(ctx, graphics, bx, labelY, values[i]);
            }
            if (labels != null && i < labels.length && options.showAxisLabels()) {
                // The label sits below the plot, so the plot scissor is lifted while it draws.
                UiScissor.disable(graphics);
                UiText.draw(ctx, graphics, Component.literal(labels[i]), bx,
                    chartBottom + ctx.layoutGap(), ctx.theme().textSecondary());
                ChartRenderHelper.scissorPlot(graphics, ctx, plot);
            }
            // The hit test covers the whole bar column from its top down to the baseline; if bars
            // overlap, the last matching bar wins.
            if (mouseX >= bx && mouseX < bx + barW && mouseY >= by && mouseY <= chartBottom) {
                hoverIndex = i;
            }
        }
        // The scissor is turned off before the baseline, which lies just below the plot, and
        // before the tooltip so the tooltip is not clipped to the plot.
        UiScissor.disable(graphics);
        graphics.fill(chartLeft, chartBottom, chartRight, chartBottom + 1, ctx.theme().border());

        if (options.hoverTooltips() && hoverIndex != null) {
            // Without a label for that index, the tooltip falls back to "Bar" plus the zero-based
            // index.
            String label = labels != null && hoverIndex < labels.length
                ? labels[hoverIndex]
                : "Bar " + hoverIndex;
            ChartRenderHelper.showHoverTooltip(ctx,
                Component.literal(label + ": " + ChartRenderHelper.formatValue(values[hoverIndex])),
                mouseX, mouseY, true);
        }
    }
}
