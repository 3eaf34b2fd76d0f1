/*
 * Fixed pixel spacing steps, with lookups that map each density level to a padding and a gap taken
 * from those steps.
 */
package com.melvatra.moderngui.theme;

public final class SpacingScale {
	public static final int XS = 4;
	public static final int SM = 8;
	public static final int MD = 16;
	public static final int LG = 24;
	public static final int XL = 32;
	public static final int XXL = 64;

	private SpacingScale() {}

	/**
	 * Rounds up to the next step, so 10 becomes 16, anything at or below 4 (negatives included)
	 * becomes 4, and anything above 32 becomes 64.
	 */
	public static int snap(int value) {
		if (value <= XS) {
			return XS;
		}
		if (value <= SM) {
			return SM;
		}
		if (value <= MD) {
			return MD;
		}
		if (value <= LG) {
			return LG;
		}
		if (value <= XL) {
			return XL;
		}
		return XXL;
	}

	public static int paddingFor(DensityLevel level) {
		return switch (level) {
		case MINIMAL -> XS;
		case COMPACT -> SM;
		case COMFORTABLE -> MD;
		case SPACIOUS -> LG;
		case MAXIMAL -> XL;
		};
	}

	public static int gapFor(DensityLevel level) {
		return switch (level) {
		case MINIMAL, COMPACT -> SM;
		case COMFORTABLE, SPACIOUS -> SM;
		case MAXIMAL -> MD;
		};
	}
}
