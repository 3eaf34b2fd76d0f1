/*
 * Progress bar that reads its fraction from a supplier on every render, with an optional label
 * above it. Layout guarantees room for a row plus a gap. Render draws the track, the clamped
 * accent fill, and top and bottom border lines.
 */
package com.melvatra.moderngui.widget;

import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.theme.UiText;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * 進捗表示（0.0〜1.0）。
 */
public final class ProgressBarNode implements UiNode {

    private final Supplier<Double> value;
    private final Component label;
    private UiBounds bounds = UiBounds.EMPTY;

    public ProgressBarNode(Component label, Supplier<Double> value) {
        this.label = label;
        this.value = value;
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
        // At least one row plus one gap, so the bar has room below the label line.
        int h = Math.max(height, ctx.layoutRowHeight() + ctx.layoutGap());
        bounds = new UiBounds(x, y, width, h);
    }

    @Override
    public void render(UiContext ctx, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (label != null) {
            UiText.draw(ctx, graphics, label, bounds.x(), bounds.y(), ctx.theme().textSecondary());
        }
        // The bar starts one text line plus 2 px down, even when the label is null.
        int barY = bounds.y() + ctx.lineHeight() + 2;
        // The bar takes the remaining height minus 4, but at least 6. For example, a height of 28
        // with a 9 px line gives 15.
        int barH = Math.max(6, bounds.height() - ctx.lineHeight() - 4);
        int barX = bounds.x();
        int barW = bounds.width();
        graphics.fill(barX, barY, barX + barW, barY + barH, ctx.theme().surface());
        // Null becomes 0, and values outside 0..1 are clamped to the nearest end.
        double v = clamp(value.get());
        // Truncates, with a 1 px minimum fill even at 0. For example, width 200 at 0.333 gives 66.
        int fillW = Math.max(1, (int) (barW * v));
        graphics.fill(barX, barY, barX + fillW, barY + barH, ctx.theme().accent());
        // The border lines are drawn after the fill, so they overlay its top and bottom edges.
        graphics.fill(barX, barY, barX + barW, barY + 1, ctx.theme().border());
        graphics.fill(barX, barY + barH - 1, barX + barW, barY + barH, ctx.theme().border());
    }

    private static double clamp(Double v) {
        if (v == null) {
            return 0;
        }
        return Math.max(0, Math.min(1, v));
    }
}
