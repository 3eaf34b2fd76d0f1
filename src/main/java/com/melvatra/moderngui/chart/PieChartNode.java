/*
 * Draws a pie chart of the positive values, with an optional value label per slice, a hover
 * tooltip and a legend. As with the other chart nodes, layout stores bounds whose height comes
 * from UiMeasure.heightFor, and render reads those bounds. render fills each slice pixel by pixel
 * through fillSlice. The same angle test in angleInRange also decides which slice the mouse is
 * over. Colours are chosen by array index from six theme colours, so a slice and its legend row
 * always share a colour.
 */
package com.melvatra.moderngui.chart;

import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.layout.UiMeasure;
import com.melvatra.moderngui.theme.UiText;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Simple pie chart whose slices are filled pixel by pixel.
 */
public final class PieChartNode implements UiNode {
    private final Component title;
    private final double[] values;
    private final String[] labels;
    private final ChartOptions options;
    private UiBounds bounds = UiBounds.EMPTY;

    public PieChartNode(Component title, double[] values, String[] labels) {
        this(title, values, labels, ChartOptions.full());
    }

    public PieChartNode(Component title, double[] values, String[] labels, ChartOptions options) {
        this.title = title;
        this.values = values;
        this.labels = labels;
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
        int top = bounds.y() + ctx.lineHeight() + ctx.layoutGap();
        // The pie fits the smaller of the width and the height left under the title, and is
        // centred horizontally.
        int diameter = Math.min(bounds.width(), bounds.height() - ctx.lineHeight() - ctx.layoutGap());
        int cx = bounds.x() + bounds.width() / 2;
        int cy = top + diameter / 2;
        int radius = diameter / 2;

        double total = 0;
        for (double v : values) {
            // Negative values add nothing to the total. Their slice fraction is then zero or
            // below, so they are skipped and draw nothing.
            total += Math.max(0, v);
        }
        if (total <= 0 || radius <= 0) {
            return;
        }

        // Screen y points down, so -PI/2 is straight up, and rising angles run clockwise on
        // screen.
        double startAngle = -Math.PI / 2;
        int[] colors = {
            ctx.theme().accent(),
            ctx.theme().accentHover(),
            ctx.theme().success(),
            ctx.theme().warning(),
            ctx.theme().error(),
            ctx.theme().textSecondary()
        };

        int hoverSlice = -1;
        for (int i = 0; i < values.length; i++) {
            // Worked example: values {1, 3} give total 4. The first slice is 0.25, so its sweep is
            // PI/2 and it spans from straight up to the right edge; the second slice covers the
            // remaining three quarters.
            double slice = values[i] / total;
            if (slice <= 0) {
                continue;
            }
            double sweep = slice * Math.PI * 2;
            // Colours repeat after six slices, and skipped slices still use up their index.
            int color = colors[i % colors.length];
            fillSlice(graphics, cx, cy, radius, startAngle, startAngle + sweep, color);
            if (options.showValueLabels()) {
                double mid = startAngle + sweep / 2;
                int lx = cx + (int) (Math.cos(mid) * radius * 0.55);
                int ly = cy + (int) (Math.sin(mid) * radius * 0.55);
                ChartRenderHelper.drawValueLabel(ctx, graphics, lx - 8, ly - 4, values[i]);
            }
            // A later slice overwrites an earlier match, so a pixel on a shared edge counts for
            // the later slice.
            if (isInSlice(cx, cy, radius, mouseX, mouseY, startAngle, startAngle + sweep)) {
                hoverSlice = i;
            }
            startAngle += sweep;
        }

        if (options.hoverTooltips() && hoverSlice >= 0) {
            // Falls back to "Slice n" when labels is null or shorter than values.
            String label = labels != null && hoverSlice < labels.length ? labels[hoverSlice] : "Slice " + hoverSlice;
            ChartRenderHelper.showHoverTooltip(ctx,
                Component.literal(label + ": " + ChartRenderHelper.formatValue(values[hoverSlice])),
                cx, cy - radius, true);
        }

        if (options.showAxisLabels() && labels != null) {
            // The pie takes the full height below the title, so the legend runs down the left edge
            // beside the centred pie, inside the chart's bounds.
            int legendY = top;
            // Stops at the shorter of labels and values. Rows for skipped non-positive values
            // still appear.
            for (int i = 0; i < labels.length && i < values.length; i++) {
                int color = colors[i % colors.length];
                graphics.fill(bounds.x(), legendY, bounds.x() + 10, legendY + 10, color);
                UiText.draw(ctx, graphics, Component.literal(labels[i]), bounds.x() + 14, legendY,
                    ctx.theme().textSecondary());
                legendY += ctx.lineHeight();
            }
        }
    }

    /**
     * Scans the disc's bounding square and paints each pixel inside the circle whose angle falls
     * in the slice. Each slice scans the whole disc, so the cost grows with the square of the
     * radius for every slice.
     */
    private static void fillSlice(GuiGraphics graphics, int cx, int cy, int radius,
        double startAngle, double endAngle, int color) {
        for (int dy = -radius; dy <= radius; dy++) {
            for (int dx = -radius; dx <= radius; dx++) {
                if (dx * dx + dy * dy > radius * radius) {
                    continue;
                }
                double angle = Math.atan2(dy, dx);
                if (angleInRange(angle, startAngle, endAngle)) {
                    graphics.fill(cx + dx, cy + dy, cx + dx + 1, cy + dy + 1, color);
                }
            }
        }
    }

    private static boolean isInSlice(int cx, int cy, int radius, int mx, int my,
        double startAngle, double endAngle) {
        int dx = mx - cx;
        int dy = my - cy;
        if (dx * dx + dy * dy > radius * radius) {
            return false;
        }
        return angleInRange(Math.atan2(dy, dx), startAngle, endAngle);
    }

    /**
     * atan2 gives angles in [-PI, PI], but slice bounds start at -PI/2 and grow to 3PI/2. Both
     * angle and end are raised by whole turns until they are not below start. Example: with start
     * PI, end 3PI/2 and angle -2.0, the angle becomes about 4.28, which lies inside [PI, 4.71].
     */
    private static boolean angleInRange(double angle, double start, double end) {
        double twoPi = Math.PI * 2;
        while (angle < start) {
            angle += twoPi;
        }
        while (end < start) {
            end += twoPi;
        }
        return angle >= start && angle <= end;
    }
}
