/*
 * Non-interactive status badge. Layout keeps the given width and raises the height to at least one
 * row. Render draws a pill sized to the scaled label plus padding, with fill and text colors
 * chosen by tone.
 */
package com.melvatra.moderngui.widget;

import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.theme.UiText;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * 状態を示す小さなラベルバッジ。
 */
public final class BadgeNode implements UiNode {

    /**
     * Selects the badge fill color. NEUTRAL also switches the text to the theme's primary text
     * color.
     */
    public enum Tone {
        NEUTRAL,
        SUCCESS,
        WARNING,
        ERROR,
        ACCENT
    }

    private final Component label;
    private final Tone tone;
    private UiBounds bounds = UiBounds.EMPTY;

    public BadgeNode(Component label, Tone tone) {
        this.label = label;
        this.tone = tone;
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
        // Height is at least the row height; width is taken exactly as given.
        int h = Math.max(height, minHeight(ctx));
        bounds = new UiBounds(x, y, width, h);
    }

    private int minHeight(UiContext ctx) {
        return ctx.layoutRowHeight();
    }

    @Override
    public void render(UiContext ctx, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int pad = ctx.layoutGap();
        // Measured text width times the typography scale, rounded. For example, 40 px at scale 1.5
        // gives 60.
        int textW = Math.round(ctx.font().width(label) * ctx.typography().textScale());
        // Three gaps are added, but the text starts one gap in, so two gaps trail on the right.
        // With text 60 and gap 4 the pill is 72 wide, capped at the bounds width.
        int pillW = Math.min(bounds.width(), textW + pad * 3);
        int pillX = bounds.x();
        graphics.fill(pillX, bounds.y(), pillX + pillW, bounds.y() + bounds.height(), fillColor(ctx));
        UiText.draw(
                ctx,
                graphics,
                label,
                pillX + pad,
                UiText.centeredY(ctx, bounds.y(), bounds.height()),
                textColor(ctx));
    }

    private int fillColor(UiContext ctx) {
        // Exhaustive over all five tones, so no default branch is needed.
        return switch (tone) {
            case SUCCESS -> ctx.theme().success();
            case WARNING -> ctx.theme().warning();
            case ERROR -> ctx.theme().error();
            case ACCENT -> ctx.theme().accent();
            case NEUTRAL -> ctx.theme().surfaceRaised();
        };
    }

    private int textColor(UiContext ctx) {
        // Every tone except NEUTRAL uses opaque white text on its colored fill.
        return tone == Tone.NEUTRAL ? ctx.theme().textPrimary() : 0xFFFFFFFF;
    }
}
