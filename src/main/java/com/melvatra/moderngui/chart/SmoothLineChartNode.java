/*
 * Draws a line chart whose points ease toward the latest values from a supplier rather than
 * jumping to them. On each render it reads the supplier and resizes the display array to match. It
 * moves each displayed value part of the way toward its target, then draws exactly as the fixed
 * line chart does, but from the displayed values. While any displayed value is still more than
 * 0.05 from its target, it flags the host with DirtyMask.PAINT so painting continues until the
 * motion settles. As with the other nodes, layout stores the bounds that render later reads.
 */
package com.melvatra.moderngui.chart;

import com.melvatra.moderngui.animation.UiAnimation;
import com.melvatra.moderngui.core.DirtyMask;
import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.layout.UiMeasure;
import com.melvatra.moderngui.theme.UiScissor;
import com.melvatra.moderngui.theme.UiText;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Line chart that interpolates toward new sample values each frame.
 */
public final class SmoothLineChartNode implements UiNode {
    private final Component title;
    private final Supplier<double[]> valuesSupplier;
    private final ChartOptions options;
    /**
     * Animated copy of the supplier's values, and what is actually plotted, scaled and shown in
     * tooltips.
     */
    private double[] display;
    private UiBounds bounds = UiBounds.EMPTY;

    public SmoothLineChartNode(Component title, Supplier<double[]> valuesSupplier) {
        this(title, valuesSupplier, ChartOptions.full());
    }

    public SmoothLineChartNode(Component title, Supplier<double[]> valuesSupplier, ChartOptions options) {
        this.title = title;
        this.valuesSupplier = valuesSupplier;
        this.options = options != null ? options : ChartOptions.full();
        // Seeding from the supplier's first result means the first frame starts at real values
        // instead of easing up from zero.
        double[] seed = valuesSupplier != null ? valuesSupplier.get() : new double[0];
        this.display = seed != null ? Arrays.copyOf(seed, seed.length) : new double[0];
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
        double[] values = valuesSupplier != null ? valuesSupplier.get() : null;
        // With fewer than two values nothing is drawn, not even the title, and no repaint is
        // requested.
        if (values == null || values.length < 2) {
            return;
        }
        // When the series grows, Arrays.copyOf pads with zeros, so new points rise from 0. When it
        // shrinks, the extra display entries are dropped. After this call n equals values.length,
        // which is at least 2, so the x step below never divides by zero.
        ensureDisplaySize(values.length);

        float alpha = UiAnimation.expDecay(partialTick, 6.0f);
        for (int i = 0; i < values.length; i++) {
            // Each point closes the fraction alpha of its remaining gap per frame. For example,
            // display 0, target 10 and alpha 0.25 gives 2.5, then 4.375 on the next frame.
            display[i] += (values[i] - display[i]) * alpha;
        }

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
        int n = display.length;
        if (chartHeight <= 0) {
            return;
        }
        // The axis range comes from the displayed values, so the scale moves along with the
        // animation.
        double min = display[0];
        double max = display[0];
        for (double v : display) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        double range = max - min;
        if (range <= 0) {
            range = 1;
        }

        ChartRenderHelper.drawPlotBackground(graphics, ctx, plot);
        int divisions = ChartRenderHelper.gridDivisions(ctx, chartHeight);
        if (options.showGrid()) {
            ChartRenderHelper.drawHorizontalGrid(graphics, ctx, chartLeft, chartTop, chartRight,
                chartBottom, divisions, ctx.theme().border());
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
            int px = chartLeft + i * (chartRight - chartLeft) / (n - 1);
            int py = chartBottom - (int) ((display[i] - min) / range * chartHeight);
            if (i > 0) {
                drawLine(graphics, prevX, prevY, px, py, ctx.theme().accent());
            }
            graphics.fill(px - 2, py - 2, px + 3, py + 3, ctx.theme().accentHover());
            if (options.showValueLabels()) {
                int labelY = Math.max(chartTop, py - ctx.lineHeight() - 2);
                // Labels show the in-between displayed value, not the target.
                ChartRenderHelper.drawValueLabel(ctx, graphics, px - 4, labelY, display[i]);
            }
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

        if (options.hoverTooltips() && hoverIndex >= 0 && hoverDist < 24) {
            ChartRenderHelper.showHoverTooltip(ctx,
                Component.literal("Point " + hoverIndex + ": "
                    + ChartRenderHelper.formatValue(display[hoverIndex])),
                mouseX, mouseY, true);
        }

        // This check runs after drawing, so the frame that settles still paints once more at the
        // eased positions.
        if (!isSettled(values)) {
            ctx.host().markDirty(DirtyMask.PAINT);
        }
    }

    /**
     * Compares only the indices both arrays share, and any gap above 0.05 means the animation is
     * still running.
     */
    private boolean isSettled(double[] values) {
        for (int i = 0; i < values.length && i < display.length; i++) {
            if (Math.abs(values[i] - display[i]) > 0.05) {
                return false;
            }
        }
        return true;
    }

    private void ensureDisplaySize(int length) {
        if (display.length != length) {
            display = Arrays.copyOf(display, length);
        }
    }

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
