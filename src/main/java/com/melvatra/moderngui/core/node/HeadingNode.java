/*
 * Draws one line of text enlarged by a fixed boost over the theme's text scale, as a leaf node
 * with no children. Layout reserves at least a boosted line plus padding, and render draws at the
 * top-left of those bounds, so render relies on layout having run first.
 */
package com.melvatra.moderngui.core.node;

import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** 大見出し: テキストを拡大表示 */
public final class HeadingNode implements UiNode {
    /**
     * Layout, render and UiMeasure all apply this boost, so text height and reserved height stay in
     * step.
     */
    public static final float HEADING_SCALE_BOOST = 1.35F;

    private final Component text;
    private UiBounds bounds = UiBounds.EMPTY;

    public HeadingNode(Component text) {
        this.text = text;
    }

    @Override public UiBounds bounds() { return bounds; }

    @Override public List<UiNode> children() { return Collections.emptyList(); }

    @Override
    public void layout(UiContext ctx, int x, int y, int width, int height) {
        // Keeps the caller's height unless a boosted line needs more; e.g. lineHeight 9 gives
        // (int) 12.15 = 12, plus padding 4 is 16, so a height of 10 grows to 16 while 20 stays.
        int h = Math.max(height, (int) (ctx.lineHeight() * HEADING_SCALE_BOOST) + ctx.layoutPadding());
        this.bounds = new UiBounds(x, y, width, h);
    }

    @Override
    public void render(UiContext ctx, GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        float scale = ctx.typography().textScale() * HEADING_SCALE_BOOST;
        PoseStack pose = g.pose();
        // Push and pop bracket the translate and scale so they do not leak into later drawing.
        pose.pushPose();
        pose.translate(bounds.x(), bounds.y() + ctx.typography().textPaddingY(), 0);
        pose.scale(scale, scale, 1F);
        g.drawString(ctx.font(), text, 0, 0, ctx.theme().textPrimary(), false);
        pose.popPose();
    }
}
