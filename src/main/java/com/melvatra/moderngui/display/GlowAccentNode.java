/*
 * Draws one glowing, rounded panel per colour in a single row, and all the panels pulse together.
 * Layout fixes the height at one row height plus padding, whatever height is offered. Render
 * splits the stored width evenly between the colours and draws nothing when the array is empty.
 */
package com.melvatra.moderngui.display;

import com.melvatra.moderngui.animation.UiAnimation;
import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.theme.UiGlow;
import com.melvatra.moderngui.theme.UiShapes;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

public final class GlowAccentNode implements UiNode {
    private final int[] colors;
    private UiBounds bounds = UiBounds.EMPTY;

    public GlowAccentNode(int[] colors) {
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
        int panelH = ctx.layoutRowHeight() + ctx.layoutPadding();
        bounds = new UiBounds(x, y, width, panelH);
    }

    @Override
    public void render(UiContext ctx, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int n = colors.length;
        if (n == 0) {
            return;
        }
        int gap = ctx.layoutGap();
        // Width 300, gap 6 and three colours give (300 - 12) / 3 = 96, so the panels start at x, x
        // + 102 and x + 204.
        int panelW = (bounds.width() - gap * (n - 1)) / n;
        int panelH = bounds.height();
        float pulse = UiAnimation.smoothPulse(partialTick, 24.0f);
        for (int i = 0; i < n; i++) {
            int px = bounds.x() + i * (panelW + gap);
            int color = colors[i];
            // Every panel gets the same intensity: 0.35 when the pulse is 0, rising to 0.9 when it
            // is 1.
            float intensity = 0.35f + pulse * 0.55f;
            UiGlow.drawGlowFill(graphics, px, bounds.y(), panelW, panelH, color, intensity);
            // The body and border are inset by 2 pixels on each side, which leaves that margin for
            // the glow fill drawn under them.
            UiShapes.fillRounded(graphics, px + 2, bounds.y() + 2, panelW - 4, panelH - 4,
                    color, ctx.theme().cornerRadius());
            UiGlow.drawGlowBorder(graphics, px + 2, bounds.y() + 2, panelW - 4, panelH - 4,
                    color, ctx.theme().cornerRadius(), 3, intensity);
        }
    }
}
