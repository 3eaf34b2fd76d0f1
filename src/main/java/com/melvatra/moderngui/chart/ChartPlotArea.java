/*
 * Computes the inner rectangle where a chart plots data by reserving padding plus bands for the
 * title, value labels, optional Y-axis labels and X-axis labels. Width and height clamp to zero
 * when the bounds are too small to fit the bands.
 */
package com.melvatra.moderngui.chart;

import com.melvatra.moderngui.core.UiContext;

record ChartPlotArea(int left, int top, int right, int bottom) {

    int width() {
        return Math.max(0, right - left);
    }

    int height() {
        return Math.max(0, bottom - top);
    }

    static ChartPlotArea forBounds(
            UiContext ctx,
            int x,
            int y,
            int width,
            int height,
            boolean withYAxis
    ) {
        int pad = ctx.layoutPadding();
        int gap = ctx.layoutGap();
        int titleBand = ctx.lineHeight() + gap;
        int axisBand = withYAxis ? ChartRenderHelper.axisLabelWidth(ctx) : 0;
        int xLabelBand = ctx.lineHeight() + gap;
        int valueBand = ctx.lineHeight();

        int left = x + pad + axisBand;
        // The top reserves the title line, the padding and one extra line for value labels.
        int top = y + titleBand + pad + valueBand;
        int right = x + width - pad;
        int bottom = y + height - pad - xLabelBand;
        return new ChartPlotArea(left, top, right, bottom);
    }
}
