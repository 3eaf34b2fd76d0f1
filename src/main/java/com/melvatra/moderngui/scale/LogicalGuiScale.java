/*
 * Converts between Minecraft's scaled GUI coordinates and real window pixels, which are called
 * logical here. Instances are immutable and are made only through fromScreen or fromForced. Both
 * clamp the scale to at least 1.0 and multiply the scaled size by it. The to-logical methods
 * multiply by the scale, and the to-scaled methods multiply by the cached float inverse and floor
 * the result.
 */
package com.melvatra.moderngui.scale;

import net.minecraft.client.Minecraft;

/**
 * 统一表达 Minecraft 缩放坐标空间与屏幕真实像素空间。
 */
public final class LogicalGuiScale {
    private final double realGuiScale;
    private final int scaledWidth;
    private final int scaledHeight;
    private final int logicalWidth;
    private final int logicalHeight;
    private final float inverseScale;

    private LogicalGuiScale(double realGuiScale, int scaledWidth, int scaledHeight, int logicalWidth, int logicalHeight) {
        this.realGuiScale = realGuiScale;
        this.scaledWidth = scaledWidth;
        this.scaledHeight = scaledHeight;
        this.logicalWidth = logicalWidth;
        this.logicalHeight = logicalHeight;
        // The inverse is computed once as a float. Because the scale is at least 1.0, it lies in
        // the range (0, 1].
        this.inverseScale = (float) (1.0 / realGuiScale);
    }

    public static LogicalGuiScale fromScreen(Minecraft minecraft, int scaledWidth, int scaledHeight) {
        double guiScale = 1.0;
        // With no client or window, the scale stays at 1.0, so the two spaces coincide.
        if (minecraft != null && minecraft.getWindow() != null) {
            guiScale = Math.max(1.0, minecraft.getWindow().getGuiScale());
        }

        return fromForced(guiScale, scaledWidth, scaledHeight);
    }

    /**
     * 使用给定的 GUI Scale 创建 LogicalGuiScale。
     * 说明：给定参数可能为小数（例如 2.5），会被限制在下限 1.0。
     */
    public static LogicalGuiScale fromForced(double forcedGuiScale, int scaledWidth, int scaledHeight) {
        double guiScale = Math.max(1.0, forcedGuiScale);
        // Example: width 427 at scale 2.5 gives round(1067.5) = 1068. The floor of 1 keeps a zero
        // or negative scaled size from producing an empty logical size.
        int logicalWidth = Math.max(1, (int) Math.round(scaledWidth * guiScale));
        int logicalHeight = Math.max(1, (int) Math.round(scaledHeight * guiScale));
        return new LogicalGuiScale(guiScale, scaledWidth, scaledHeight, logicalWidth, logicalHeight);
    }

    public double realGuiScale() {
        return realGuiScale;
    }

    public int scaledWidth() {
        return scaledWidth;
    }

    public int scaledHeight() {
        return scaledHeight;
    }

    public int logicalWidth() {
        return logicalWidth;
    }

    public int logicalHeight() {
        return logicalHeight;
    }

    public float inverseScale() {
        return inverseScale;
    }

    public int toLogicalX(int scaledX) {
        return (int) Math.round(scaledX * realGuiScale);
    }

    public int toLogicalY(int scaledY) {
        return (int) Math.round(scaledY * realGuiScale);
    }

    public double toLogicalX(double scaledX) {
        return scaledX * realGuiScale;
    }

    public double toLogicalY(double scaledY) {
        return scaledY * realGuiScale;
    }

    public int toScaledX(int logicalX) {
        // Flooring sends every pixel inside a scaled unit to that unit. At scale 2, logical 5
        // gives floor(2.5) = 2.
        return (int) Math.floor(logicalX * inverseScale);
    }

    public int toScaledY(int logicalY) {
        return (int) Math.floor(logicalY * inverseScale);
    }
}
