/*
 * Draws a row of glowing, rounded colour panels that bob up and down out of phase while an accent
 * shimmer slides back and forth behind them. partialTick drives every phase. After each frame it
 * draws, the node flags the host with DirtyMask.PAINT. An empty colors array returns before
 * drawing or flagging anything.
 */
package com.melvatra.moderngui.display;

import com.melvatra.moderngui.animation.UiAnimation;
import com.melvatra.moderngui.core.DirtyMask;
import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.theme.UiGlow;
import com.melvatra.moderngui.theme.UiShapes;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

public final class MotionGlowNode implements UiNode {
    private final int[] colors;
    private UiBounds bounds = UiBounds.EMPTY;

    public MotionGlowNode(int[] colors) {
        this.colors = colors;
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
        // Bounds are 8 pixels taller than each panel. Panels move up to 4 pixels either side of
        // bounds.y + 4, so they stay within the bounds.
        int panelH = ctx.layoutRowHeight() + ctx.layoutPadding() + 8;
        bounds = new UiBounds(x, y, width, panelH);
    }

    @Override
    public void render(UiContext ctx, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int n = colors.length;
        if (n == 0) {
            return;
        }
        int gap = ctx.layoutGap();
        int panelW = (bounds.width() - gap * (n - 1)) / n;
        int baseH = ctx.layoutRowHeight() + ctx.layoutPadding();
        float wave = partialTick * 0.35f;
        // The shimmer is a third of a panel wide but at least 24 pixels; width 300 and panelW 96
        // make it 32 wide, with 268 pixels to travel.
        int shimmerW = Math.max(24, panelW / 3);
        int shimmerTravel = Math.max(1, bounds.width() - shimmerW);
        // 0.5 + 0.5 * sin maps the wave to 0..1, so the shimmer swings between the left edge and
        // the last position where it still fits.
        int shimmerX = bounds.x() + (int) (shimmerTravel * (0.5 + 0.5 * Math.sin(wave)));
        UiGlow.drawGlowFill(graphics, shimmerX, bounds.y(), shimmerW, baseH + 8, ctx.theme().accent(), 0.35f);

        for (int i = 0; i < n; i++) {
            int px = bounds.x() + i * (panelW + gap);
            // Each panel's phase is 1.2 radians ahead of the one before, and the int cast
            // truncates the offset toward zero within -4..4.
            float bounce = (float) Math.sin(wave + i * 1.2f) * 4.0f;
            int py = bounds.y() + 4 + (int) bounce;
            int color = colors[i];
            // Pulse phases are staggered by 3 per panel, and intensity runs from 0.4 at pulse 0 to
            // 0.9 at pulse 1.
            float intensity = 0.4f + UiAnimation.smoothPulse(partialTick + i * 3.0f, 18.0f) * 0.5f;
            UiGlow.drawGlowFill(graphics, px, py, panelW, baseH, color, intensity);
            UiShapes.fillRounded(graphics, px + 2, py + 2, panelW - 4, baseH - 4, color, ctx.theme().cornerRadius());
            UiGlow.drawGlowBorder(graphics, px + 2, py + 2, panelW - 4, baseH - 4,
                    color, ctx.theme().cornerRadius(), 3, intensity);
        }
        ctx.host().markDirty(DirtyMask.PAINT);
    }
}
