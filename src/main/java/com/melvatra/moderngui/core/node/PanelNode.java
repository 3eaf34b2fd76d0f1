/*
 * Fills a rectangle with the theme surface colour and stacks its children top to bottom inside it.
 * Each child gets the padded inner width and a fixed row height from the context, is measured then
 * laid out, and is rendered only while visible.
 */
package com.melvatra.moderngui.core.node;

import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.principle.InformationRegion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

/** 情報領域／グループ枠 */
public final class PanelNode implements UiNode {
    private final InformationRegion region;
    private final List<UiNode> children = new ArrayList<>();
    private UiBounds bounds = UiBounds.EMPTY;

    public PanelNode(InformationRegion region) {
        this.region = region;
    }

    public PanelNode add(UiNode child) {
        this.children.add(child);
        return this;
    }

    @Override public UiBounds bounds() { return bounds; }

    /**
     * Callers get a read-only view; children are added only through add.
     */
    @Override public List<UiNode> children() { return Collections.unmodifiableList(children); }

    @Override
    public void layout(UiContext ctx, int x, int y, int width, int height) {
        this.bounds = new UiBounds(x, y, width, height);
        int gap = ctx.layoutGap();
        int cy = y + ctx.layoutPadding();
        int innerW = width - ctx.layoutPadding() * 2;
        for (UiNode child : children) {
            int ch = ctx.layoutRowHeight();
            child.measure(ctx, innerW, ch);
            child.layout(ctx, x + ctx.layoutPadding(), cy, innerW, ch);
            // Rows advance by row height plus gap; e.g. y 10, padding 4, row 20 and gap 2 put
            // children at 14, 36 and 58.
            cy += ch + gap;
        }
    }

    @Override
    public void render(UiContext ctx, GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The fill is drawn before the children so they appear on top of it.
        g.fill(
            bounds.x(),
            bounds.y(),
            bounds.x() + bounds.width(),
            bounds.y() + bounds.height(),
            ctx.theme().surface()
        );
        for (UiNode child : children) {
            if (child.isVisible()) {
                child.render(ctx, g, mouseX, mouseY, partialTick);
            }
        }
    }
}
