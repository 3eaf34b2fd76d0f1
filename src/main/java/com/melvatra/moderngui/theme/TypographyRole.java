/*
 * Gives each text role a theme color (textSecondary for META, textPrimary for the rest) and a size
 * multiplier from 0.92 to 1.12.
 */
package com.melvatra.moderngui.theme;

public enum TypographyRole {
	TITLE,
	SECTION,
	BODY,
	META;

	public int color(ThemeTokens theme) {
		return switch (this) {
		case TITLE, SECTION, BODY -> theme.textPrimary();
		case META -> theme.textSecondary();
		};
	}

	public float scale() {
		return switch (this) {
		case TITLE -> 1.12f;
		case SECTION -> 1.04f;
		case BODY -> 1.0f;
		case META -> 0.92f;
		};
	}
}
