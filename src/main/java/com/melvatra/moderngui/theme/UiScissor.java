/*
 * Turns a rectangle in logical coordinates into a scissor region by mapping both of its corners
 * through the context's GUI scale.
 */
package com.melvatra.moderngui.theme;

import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.scale.LogicalGuiScale;

import net.minecraft.client.gui.GuiGraphics;

public final class UiScissor {

	private UiScissor() {}

	public static void enableLogical(GuiGraphics graphics, UiContext ctx, int x, int y, int width, int height) {
		LogicalGuiScale scale = ctx.guiScale();
		int x0 = scale.toScaledX(x);
		int y0 = scale.toScaledY(y);
		int x1 = scale.toScaledX(x + width);
		int y1 = scale.toScaledY(y + height);
		// Taking the min and max puts the mapped corners in order, so a negative width or height
		// still gives a proper rectangle.
		graphics.enableScissor(
				Math.min(x0, x1),
				Math.min(y0, y1),
				Math.max(x0, x1),
				Math.max(y0, y1)
		);
	}

	public static void disable(GuiGraphics graphics) {
		graphics.disableScissor();
	}
}
