/*
 * Named color themes, each holding tokens that are built once when the enum loads. cycle moves to
 * the next preset in declaration order and wraps from GLASS back to EMBER.
 */
package com.melvatra.moderngui.theme;

public enum ThemePreset {
	EMBER(ThemeTokens.ember()),
	FOREST(ThemeTokens.forest()),
	OCEAN(ThemeTokens.ocean()),
	SLATE(ThemeTokens.slate()),
	MIDNIGHT(ThemeTokens.midnight()),
	GLASS(ThemeTokens.glass());

	private final ThemeTokens tokens;

	ThemePreset(ThemeTokens tokens) {
		this.tokens = tokens;
	}

	public ThemeTokens tokens() {
		return tokens;
	}

	public static ThemePreset cycle(ThemePreset current) {
		ThemePreset[] values = values();
		int next = (current.ordinal() + 1) % values.length;
		return values[next];
	}
}
