/*
 * Text-scale and layout metrics; the standard values double the text, add 4 above and below in
 * rows, and shrink padding and gaps to 85 percent.
 */
package com.melvatra.moderngui.theme;

import java.util.Objects;

import net.minecraft.client.gui.Font;

/**
 * Typography metrics for GUI text scaling.
 */
public record UiTypography(float textScale, int textPaddingY, float layoutCompression) {

	public static final float DEFAULT_TEXT_SCALE = 2.0f;

	public static UiTypography standard() {
		return new UiTypography(DEFAULT_TEXT_SCALE, 4, 0.85f);
	}

	/**
	 * The font's line height times textScale; 9 gives 18 at the default 2.0.
	 */
	public int lineHeight(Font font) {
		Objects.requireNonNull(font);
		return Math.max(1, Math.round(font.lineHeight * textScale));
	}

	public int scaledWidth(Font font, String text) {
		return Math.max(1, Math.round(font.width(text) * textScale));
	}

	/**
	 * For example, a padding of 16 at compression 0.85 is 13.6, which rounds to 14, and the result
	 * never falls below 2.
	 */
	public int layoutPadding(int basePadding) {
		return Math.max(2, Math.round(basePadding * layoutCompression));
	}

	public int layoutGap(int baseGap) {
		return Math.max(2, Math.round(baseGap * layoutCompression));
	}

	public int layoutRowHeight(Font font, int minHitTarget) {
		// At the standard values a 9-pixel font gives 18 + 8 = 26, which is raised to minHitTarget
		// if that is larger.
		return Math.max(minHitTarget, lineHeight(font) + textPaddingY * 2);
	}
}
