/*
 * Horizontal rule. Layout ignores the requested height and derives its own from the gap. Render
 * draws a 1-pixel border-colored line at the vertical middle.
 */
package com.melvatra.moderngui.widget;

import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

/**
 * 水平区切り線。
 */
public final class DividerNode implements UiNode {

    private UiBounds bounds = UiBounds.EMPTY;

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
        // Half the gap, but at least 2. For example, gap 8 gives 4, and gap 3 gives 2.
        int h = Math.max(2, ctx.layoutGap() / 2);
        bounds = new UiBounds(x, y, width, h);
    }

    @Override
    public void render(UiContext ctx, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // With a height of 4, the line is drawn 2 pixels below the top.
        int y = bounds.y() + bounds.height() / 2;
        graphics.fill(bounds.x(), y, bounds.x() + bounds.width(), y + 1, ctx.theme().border());
    }
}
