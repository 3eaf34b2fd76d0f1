package com.melvatra.moderngui.theme;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Low-level glow helpers.
 */
public final class UiGlow {

	private UiGlow() {}

	/**
	 * Rings are drawn from the outside in. Ring i sits i pixels outside the box with alpha
	 * intensity*((layers-i+1)/layers)*0.45, so outer rings are fainter. At least two rings are
	 * drawn even when thickness is 1.
	 */
	public static void drawGlowBorder(GuiGraphics graphics, int x, int y, int width, int height, int color, int radius, int thickness, float intensity) {
		if (width <= 0 || height <= 0 || thickness <= 0) {
			return;
		}
		float clamped = Math.max(0.0f, Math.min(1.0f, intensity));
		int layers = Math.max(2, thickness);
		for (int i = layers; i >= 1; i--) {
			float layerAlpha = clamped * ((layers - i + 1) / (float) layers) * 0.45f;
			int layerColor = withAlpha(color, layerAlpha);
			int expand = i;
			UiShapes.fillBorderRounded(
					graphics,
					x - expand,
					y - expand,
					width + expand * 2,
					height + expand * 2,
					layerColor,
					radius + expand,
					1
			);
		}
		// Draws the final edge on the box itself at the full clamped intensity.
		UiShapes.fillBorderRounded(graphics, x, y, width, height, withAlpha(color, clamped), radius, 1);
	}

	public static void drawGlowFill(GuiGraphics graphics, int x, int y, int width, int height, int color, float intensity) {
		float clamped = Math.max(0.0f, Math.min(1.0f, intensity));
		// Halo fills expand 6, 4, 2 and 0 pixels with alpha factors 0.51, 0.39, 0.27 and 0.15,
		// each drawn over the last before the core.
		for (int i = 3; i >= 0; i--) {
			float alpha = clamped * (0.15f + i * 0.12f);
			int expand = i * 2;
			graphics.fill(x - expand, y - expand, x + width + expand, y + height + expand, withAlpha(color, alpha));
		}
		graphics.fill(x, y, x + width, y + height, withAlpha(color, clamped * 0.85f));
	}

	/**
	 * Replaces alpha with alpha*255, truncated and clamped to 0..255, so 0.5 gives 127.
	 */
	public static int withAlpha(int argb, float alpha) {
		int a = Math.max(0, Math.min(255, (int) (alpha * 255.0f)));
		return (a << 24) | (argb & 0x00FFFFFF);
	}
}
