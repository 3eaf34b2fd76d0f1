/*
 * Shows a fixed set of symbol strings as a ten-column grid of cells, and highlights a cell when
 * the mouse is over it. Layout takes its height from UiMeasure for the given width. Render
 * recomputes every cell position from the stored bounds and the mouse on each frame, so no hover
 * state is kept between frames.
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

public final class GlyphGridNode implements UiNode {
    /**
     * There are fifty entries, so with ten columns the grid is five rows deep.
     */
    private static final String[] GLYPHS = {
            "\u2605", "\u2606", "\u2666", "\u2660", "\u2663", "\u2665", "\u25cf", "\u25cb", "\u25a0", "\u25a1",
            "\u25b2", "\u25bc", "\u25c0", "\u25b6", "\u2713", "\u2717", "\u26a1", "\u2600", "\u263e", "\u2694",
            "\u2699", "\u231b", "\u231a", "\u266a", "\u266b", "\u2601", "\u2602", "\u2744", "\u2726", "\u2727",
            "\u26cf", "\u2692", "\u2697", "\u2693", "\u26e8", "\u26c8", "\u2620", "\u2622", "\u2623", "\u26a0",
            "\u2b06", "\u2b07", "\u2b05", "\u27a1", "\u21bb", "\u21ba", "\u2295", "\u2297", "\u221e", "\u2248"
    };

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
        int cols = 10;
        int gap = ctx.layoutGap();
        int cellW = (bounds.width() - gap * (cols - 1)) / cols;
        // Cells are never shorter than the density's minimum hit target.
        int cellH = Math.max(ctx.layoutRowHeight(), ctx.density().minHitTarget());
        for (int i = 0; i < GLYPHS.length; i++) {
            int col = i % cols;
            int row = i / cols;
            int cx = bounds.x() + col * (cellW + gap);
            int cy = bounds.y() + row * (cellH + gap);
            // The test is half-open, so a pointer exactly on a cell's right or bottom edge does
            // not count for that cell.
            boolean hover = mouseX >= cx && mouseX < cx + cellW && mouseY >= cy && mouseY < cy + cellH;
            int bg = hover ? ctx.theme().accentHover() : ctx.theme().surfaceRaised();
            graphics.fill(cx, cy, cx + cellW, cy + cellH, bg);
            int textColor = hover ? 0xFFFFFFFF : ctx.theme().textPrimary();
            // The glyph starts 4 pixels left of the cell centre and is centred vertically by
            // UiText.centeredY.
            UiText.draw(ctx, graphics, Component.literal(GLYPHS[i]),
                    cx + cellW / 2 - 4, UiText.centeredY(ctx, cy, cellH), textColor);
        }
    }
}
