/*
 * Draws a fixed legend of twelve theme colours as a four-column grid of labelled swatches, three
 * rows deep. Layout keeps the offered x, y and width, ignores the offered height, and takes its
 * height from UiMeasure. Render reads the colours from ctx.theme() on every frame and places cells
 * from the stored bounds, so layout must run first.
 */
package com.melvatra.moderngui.display;

import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.layout.UiMeasure;
import com.melvatra.moderngui.theme.UiText;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public final class ColorPaletteNode implements UiNode {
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
        bounds = new UiBounds(x, y, width, UiMeasure.heightFor(ctx, this, width));
    }

    @Override
    public void render(UiContext ctx, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        Swatch[] swatches = {
                new Swatch("bg", ctx.theme().background()),
                new Swatch("surface", ctx.theme().surface()),
                new Swatch("raised", ctx.theme().surfaceRaised()),
                new Swatch("border", ctx.theme().border()),
                new Swatch("text", ctx.theme().textPrimary()),
                new Swatch("muted", ctx.theme().textSecondary()),
                new Swatch("accent", ctx.theme().accent()),
                new Swatch("hover", ctx.theme().accentHover()),
                new Swatch("ok", ctx.theme().success()),
                new Swatch("warn", ctx.theme().warning()),
                new Swatch("err", ctx.theme().error()),
                new Swatch("scrim", ctx.theme().scrim())
        };
        int cols = 4;
        int gap = ctx.layoutGap();
        // The width left after three gaps is split into four equal columns, and integer division
        // drops the remainder; width 200 with gap 4 gives (200 - 12) / 4 = 47.
        int cellW = (bounds.width() - gap * (cols - 1)) / cols;
        // Cells are at least 28 pixels tall whatever the row height.
        int cellH = Math.max(ctx.layoutRowHeight(), 28);
        for (int i = 0; i < swatches.length; i++) {
            int col = i % cols;
            int row = i / cols;
            int cx = bounds.x() + col * (cellW + gap);
            int cy = bounds.y() + row * (cellH + gap);
            Swatch swatch = swatches[i];
            // The colour block is the cell height minus one text line and a 2-pixel spacer, and
            // the label is drawn 2 pixels below the block.
            int swatchH = cellH - ctx.lineHeight() - 2;
            graphics.fill(cx, cy, cx + cellW, cy + swatchH, swatch.color);
            // One-pixel border-coloured lines mark only the top and bottom edges of the block.
            graphics.fill(cx, cy, cx + cellW, cy + 1, ctx.theme().border());
            graphics.fill(cx, cy + swatchH - 1, cx + cellW, cy + swatchH, ctx.theme().border());
            UiText.draw(ctx, graphics, Component.literal(swatch.name), cx, cy + swatchH + 2, ctx.theme().textSecondary());
        }
    }

    private record Swatch(String name, int color) {}
}
