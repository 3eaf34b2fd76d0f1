package com.melvatra.moderngui.theme;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Rounded rectangles drawn row by row with GuiGraphics.fill, so each pixel is filled once and
 * translucent colours blend evenly.
 */
public final class UiShapes {

	private UiShapes() {}

	/**
	 * The radius is clamped to half the smaller side; an empty size draws nothing.
	 */
	public static void fillRounded(GuiGraphics graphics, int x, int y, int width, int height, int color, int radius) {
		if (width <= 0 || height <= 0) {
			return;
		}
		int r = clampRadius(width, height, radius);
		for (int row = 0; row < r; row++) {
			int inset = inset(row, height, r);
			graphics.fill(x + inset, y + row, x + width - inset, y + row + 1, color);
			graphics.fill(x + inset, y + height - row - 1, x + width - inset, y + height - row, color);
		}
		graphics.fill(x, y + r, x + width, y + height - r, color);
	}

	/**
	 * A ring of the given thickness inside the rectangle; its inner edge is rounded by the radius
	 * less the thickness.
	 */
	public static void fillBorderRounded(GuiGraphics graphics, int x, int y, int width, int height, int color, int radius, int thickness) {
		if (width <= 0 || height <= 0 || thickness <= 0) {
			return;
		}
		int r = clampRadius(width, height, radius);
		int t = Math.min(thickness, Math.min(width, height) / 2);
		if (t <= 0) {
			fillRounded(graphics, x, y, width, height, color, r);
			return;
		}
		int innerR = Math.max(0, r - t);
		for (int row = 0; row < height; row++) {
			int outer = inset(row, height, r);
			if (row < t || row >= height - t) {
				graphics.fill(x + outer, y + row, x + width - outer, y + row + 1, color);
			} else {
				int inner = t + inset(row - t, height - t * 2, innerR);
				graphics.fill(x + outer, y + row, x + inner, y + row + 1, color);
				graphics.fill(x + width - inner, y + row, x + width - outer, y + row + 1, color);
			}
		}
	}

	private static int clampRadius(int width, int height, int radius) {
		return Math.max(0, Math.min(radius, Math.min(width, height) / 2));
	}

	/**
	 * How far a row is pulled in from each side by a corner of radius r: rows within r of the top
	 * or bottom follow a quarter circle, the rest are full width.
	 */
	private static int inset(int row, int height, int r) {
		int fromEdge = Math.min(row, height - 1 - row);
		if (fromEdge >= r) {
			return 0;
		}
		double dy = r - fromEdge - 0.5;
		return r - (int) Math.round(Math.sqrt(r * r - dy * dy));
	}
}
