/*
 * Derives fill, scrim and border colors for six stacking layers from a theme's packed ARGB tokens.
 * The lower layers use theme colors directly, and the higher layers mix toward the border color or
 * white by a fixed ratio through blend.
 */
package com.melvatra.moderngui.theme;

public final class ElevationLayers {

	public enum Layer {
		BACKGROUND,
		SURFACE,
		CARD,
		HOVER,
		MODAL,
		TOOLTIP
	}

	private ElevationLayers() {}

	public static int fill(ThemeTokens theme, Layer layer) {
		return switch (layer) {
		case BACKGROUND -> theme.background();
		case SURFACE -> theme.surface();
		case CARD -> theme.surfaceRaised();
		case HOVER -> blend(theme.surfaceRaised(), theme.border(), 0.35f);
		case MODAL -> blend(theme.surfaceRaised(), 0xFFFFFFFF, 0.04f);
		case TOOLTIP -> blend(theme.surfaceRaised(), 0xFFFFFFFF, 0.08f);
		};
	}

	public static int scrim(ThemeTokens theme, Layer layer) {
		// Only the scrim's RGB is kept and its alpha is replaced for each layer, so ember's
		// 0x80000000 becomes 0x88000000 for MODAL.
		int base = theme.scrim() & 0x00FFFFFF;
		int alpha = switch (layer) {
		case BACKGROUND, SURFACE -> 0x00;
		case CARD -> 0x40;
		case HOVER -> 0x55;
		case MODAL -> 0x88;
		case TOOLTIP -> 0xAA;
		};
		return base | (alpha << 24);
	}

	public static int border(ThemeTokens theme, Layer layer) {
		return switch (layer) {
		case BACKGROUND, SURFACE -> theme.border();
		case CARD, HOVER, MODAL, TOOLTIP -> blend(theme.border(), 0xFFFFFFFF, 0.12f);
		};
	}

	/**
	 * Mixes each ARGB channel linearly and truncates the result; for example, red 0x2E mixed with
	 * white at 0.04 gives 46*0.96+255*0.04 = 54.36, which is stored as 54.
	 */
	private static int blend(int color, int other, float ratio) {
		float inv = 1f - ratio;
		int a = (int) (((color >> 24) & 0xFF) * inv + ((other >> 24) & 0xFF) * ratio);
		int r = (int) (((color >> 16) & 0xFF) * inv + ((other >> 16) & 0xFF) * ratio);
		int g = (int) (((color >> 8) & 0xFF) * inv + ((other >> 8) & 0xFF) * ratio);
		int b = (int) ((color & 0xFF) * inv + (other & 0xFF) * ratio);
		return (a << 24) | (r << 16) | (g << 8) | b;
	}
}
