/*
 * Bundles four chart display switches, with presets for everything on, grid and tooltips without
 * axis or value labels, and everything off.
 */
package com.melvatra.moderngui.chart;

/**
 * Display options for standard chart primitives.
 */
public record ChartOptions(
        boolean showGrid,
        boolean showAxisLabels,
        boolean showValueLabels,
        boolean hoverTooltips
) {

    public static ChartOptions full() {
        return new ChartOptions(true, true, true, true);
    }

    public static ChartOptions noAxes() {
        return new ChartOptions(true, false, false, true);
    }

    public static ChartOptions minimal() {
        return new ChartOptions(false, false, false, false);
    }
}
