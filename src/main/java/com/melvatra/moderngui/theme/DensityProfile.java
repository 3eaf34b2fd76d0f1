/*
 * Builds the metrics for one density step: padding and gap come from SpacingScale, the minimum hit
 * size from HitTargetPolicy, and row and font sizes from the level number.
 */
package com.melvatra.moderngui.theme;

import com.melvatra.moderngui.input.HitTargetPolicy;

public record DensityProfile(
		DensityLevel level,
		int padding,
		int gap,
		int rowHeight,
		int fontSize,
		int minHitTarget
) {
	public static DensityProfile comfortable() {
		return forLevel(DensityLevel.COMFORTABLE);
	}

	public static DensityProfile forLevel(DensityLevel level) {
		int padding = SpacingScale.paddingFor(level);
		int gap = SpacingScale.gapFor(level);
		// Row height and font size grow with the level number, so COMFORTABLE (3) gives a row
		// height of 24 and a font size of 11.
		int rowHeight = 18 + level.level() * 2;
		int fontSize = 8 + level.level();
		int minHit = HitTargetPolicy.minimumPixels(level);
		return new DensityProfile(level, padding, gap, rowHeight, fontSize, minHit);
	}
}
