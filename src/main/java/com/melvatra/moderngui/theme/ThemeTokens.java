/*
 * An immutable set of theme colors, each a packed 0xAARRGGBB int, plus a corner radius and a
 * translucency flag. The static factories build the presets that ThemePreset holds, and
 * ElevationLayers and TypographyRole read these fields to pick or derive colors.
 */
package com.melvatra.moderngui.theme;

public record ThemeTokens(
		String id,
		int background,
		int surface,
		int surfaceRaised,
		int border,
		int textPrimary,
		int textSecondary,
		int accent,
		int accentHover,
		int success,
		int warning,
		int error,
		int scrim,
		int cornerRadius,
		boolean translucentSurfaces
) {
	/**
	 * Returns a copy that keeps every field except cornerRadius. The arguments must stay in
	 * record-component order, because most components are ints and a swapped pair would still
	 * compile.
	 */
	public ThemeTokens withCornerRadius(int radius) {
		return new ThemeTokens(
				id,
				background,
				surface,
				surfaceRaised,
				border,
				textPrimary,
				textSecondary,
				accent,
				accentHover,
				success,
				warning,
				error,
				scrim,
				radius,
				translucentSurfaces
		);
	}

	/**
	 * ElevationLayers.scrim discards the scrim alpha set here and keeps only its RGB.
	 */
	public static ThemeTokens ember() {
		return new ThemeTokens(
				"ember",
				0xFF1A1410,
				0xFF231C18,
				0xFF2E2520,
				0xFF4A3F38,
				0xFFF2E8DC,
				0xFFB8A99A,
				0xFFE87B3A,
				0xFFF59A5C,
				0xFF5CB85C,
				0xFFF0AD4E,
				0xFFD9534F,
				0x80000000,
				4,
				false
		);
	}

	public static ThemeTokens forest() {
		return new ThemeTokens(
				"forest",
				0xFF0F1A14,
				0xFF152218,
				0xFF1C2E22,
				0xFF3A5244,
				0xFFE8F2EC,
				0xFFA8B8AA,
				0xFF4CAF7A,
				0xFF6BCF98,
				0xFF5CB85C,
				0xFFE0A040,
				0xFFD9534F,
				0x80000000,
				4,
				false
		);
	}

	public static ThemeTokens ocean() {
		return new ThemeTokens(
				"ocean",
				0xFF0A1420,
				0xFF101C2C,
				0xFF162638,
				0xFF2A4460,
				0xFFE4F0FA,
				0xFF9AB0C8,
				0xFF3A9AD9,
				0xFF5CB8F0,
				0xFF4CAF7A,
				0xFFF0AD4E,
				0xFFE85D5D,
				0x80000000,
				4,
				false
		);
	}

	public static ThemeTokens slate() {
		return new ThemeTokens(
				"slate",
				0xFF14161A,
				0xFF1C1F26,
				0xFF252A32,
				0xFF3D4450,
				0xFFF0F2F5,
				0xFFA0A8B4,
				0xFF7B8CFF,
				0xFF9AA8FF,
				0xFF5CB85C,
				0xFFF0AD4E,
				0xFFE85D5D,
				0x80000000,
				6,
				false
		);
	}

	public static ThemeTokens midnight() {
		return new ThemeTokens(
				"midnight",
				0xFF080810,
				0xFF101018,
				0xFF181820,
				0xFF303040,
				0xFFE8E8F0,
				0xFF9898A8,
				0xFFC77DFF,
				0xFFD9A0FF,
				0xFF6BCF98,
				0xFFFFB84D,
				0xFFFF6B6B,
				0x90000000,
				8,
				false
		);
	}

	/**
	 * Unlike the other presets, glass gives background, surface, surfaceRaised, border and
	 * textSecondary an alpha below 0xFF, and it sets translucentSurfaces.
	 */
	public static ThemeTokens glass() {
		return new ThemeTokens(
				"glass",
				0x40080810,
				0xB0181824,
				0xC0202030,
				0x80FFFFFF,
				0xFFF4F4F8,
				0xC0B8B8C8,
				0xFF6EC4FF,
				0xFF9AD8FF,
				0xFF6BCF98,
				0xFFFFB84D,
				0xFFFF6B6B,
				0x60000000,
				12,
				true
		);
	}
}
