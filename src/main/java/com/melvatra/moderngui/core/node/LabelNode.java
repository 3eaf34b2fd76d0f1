/*
 * Draws a single text label whose content comes from a supplier read again on every layout and
 * render, so changing values show without rebuilding the node. A typography role picks colour and
 * extra scale; scales at or below 1.01 go through the UiText helpers, larger ones through a pose
 * transform. With wrapping on, layout grows the height to fit the wrapped text and render splits
 * by the available width; with wrapping off, or width 0, the caller's bounds are used as given.
 */
package com.melvatra.moderngui.core.node;

import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.theme.TypographyRole;
import com.melvatra.moderngui.theme.UiText;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class LabelNode implements UiNode {
    /**
     * Not final, since setTextSupplier replaces it; new text only changes the wrapped height at
     * the next layout.
     */
    private Supplier<Component> text;
    private final boolean wrap;
    private final TypographyRole role;
    private UiBounds bounds = UiBounds.EMPTY;

    public LabelNode(Component text) {
        this(() -> text, false, TypographyRole.BODY);
    }

    public LabelNode(Supplier<Component> text) {
        this(text, false, TypographyRole.BODY);
    }

    public LabelNode(Component text, boolean wrap) {
        this(() -> text, wrap, TypographyRole.BODY);
    }

    public LabelNode(Supplier<Component> text, boolean wrap) {
        this(text, wrap, TypographyRole.BODY);
    }

    public LabelNode(Component text, TypographyRole role) {
        this(() -> text, false, role);
    }

    public LabelNode(Supplier<Component> text, TypographyRole role) {
        this(text, false, role);
    }

    private LabelNode(Supplier<Component> text, boolean wrap, TypographyRole role) {
        this.text = text;
        this.wrap = wrap;
        // A null role falls back to BODY so render can always call role.color and role.scale.
        this.role = role == null ? TypographyRole.BODY : role;
    }

    public void setTextSupplier(Supplier<Component> supplier) {
        this.text = supplier;
    }

    @Override public UiBounds bounds() { return bounds; }

    @Override public List<UiNode> children() { return Collections.emptyList(); }

    @Override
    public void layout(UiContext ctx, int x, int y, int width, int height) {
        if (wrap && width > 0) {
            Component value = text.get();
            // A null value reserves one line; otherwise the height is the wrapped height plus top
            // and bottom padding, e.g. 27 + 2 * 2 = 31, and the caller's height wins if larger.
            int h = value != null
                ? UiText.wrappedHeight(ctx, value, width) + ctx.typography().textPaddingY() * 2
                : ctx.lineHeight();
            this.bounds = new UiBounds(x, y, width, Math.max(height, h));
        } else {
            this.bounds = new UiBounds(x, y, width, height);
        }
    }

    @Override
    public void render(UiContext ctx, GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        Component value = text.get();
        // A null value draws nothing but keeps its laid-out space.
        if (value == null) {
            return;
        }
        int x = bounds.x();
        int y = bounds.y() + ctx.typography().textPaddingY();
        int color = role.color(ctx.theme());
        float scale = ctx.typography().textScale() * role.scale();
        if (wrap && bounds.width() > 0) {
            drawWrappedScaled(ctx, g, value, x, y, bounds.width(), color, scale);
        } else {
            drawScaled(ctx, g, value, x, y, color, scale);
        }
    }

    private static void drawScaled(
        UiContext ctx, GuiGraphics graphics, Component value, int x, int y, int color, float scale
    ) {
        // Within 1.01 of normal size the pose scale is skipped and UiText draws directly.
        if (scale <= 1.01F) {
            UiText.draw(ctx, graphics, value, x, y, color);
            return;
        }
        PoseStack pose = graphics.pose();
        pose.pushPose();
        pose.translate(x, y, 0);
        pose.scale(scale, scale, 1F);
        graphics.drawString(ctx.font(), value, 0, 0, color, false);
        pose.popPose();
    }

    private static void drawWrappedScaled(
        UiContext ctx,
        GuiGraphics graphics,
        Component value,
        int x,
        int y,
        int width,
        int color,
        float scale
    ) {
        if (scale <= 1.01F) {
            UiText.drawWrapped(ctx, graphics, value, x, y, width, color);
            return;
        }
        // Wrap width is converted to unscaled units so lines fit once scaled, e.g. 200 px at scale
        // 2.0 gives 100; the floor of 8 keeps a tiny width, say 10 / 2.0 = 5, from splitting every
        // glyph apart.
        int logicalMax = Math.max(8, Math.round(width / scale));
        List<FormattedCharSequence> lines = ctx.font().split(value, logicalMax);
        PoseStack pose = graphics.pose();
        pose.pushPose();
        pose.translate(x, y, 0);
        pose.scale(scale, scale, 1F);
        int lineHeight = ctx.lineHeight();
        // The step is one unscaled line, lineHeight divided by the text scale, so on screen lines
        // land as far apart as the role-scaled glyphs are tall; e.g. 18 / 2.0 gives 9, drawn 20 px
        // apart at scale 2.24.
        for (int i = 0; i < lines.size(); i++) {
            graphics.drawString(
                ctx.font(),
                lines.get(i),
                0,
                i * Math.round(lineHeight / ctx.typography().textScale()),
                color,
                false
            );
        }
        pose.popPose();
    }

    /**
     * Nothing is cached, since text is fetched from the supplier on each pass.
     */
    @Override public void onDataChanged(UiContext ctx) {}
}
