/*
 * Five density steps numbered 1 to 5; clamp pins any integer into that range and returns the
 * matching step, so 0 gives MINIMAL and 9 gives MAXIMAL.
 */
package com.melvatra.moderngui.theme;

public enum DensityLevel {
	MINIMAL(1),
	COMPACT(2),
	COMFORTABLE(3),
	SPACIOUS(4),
	MAXIMAL(5);

	private final int level;

	DensityLevel(int level) {
		this.level = level;
	}

	public int level() {
		return level;
	}

	public static DensityLevel clamp(int level) {
		int clamped = Math.max(MINIMAL.level(), Math.min(MAXIMAL.level(), level));
		for (DensityLevel value : values()) {
			if (value.level() == clamped) {
				return value;
			}
		}
		return COMFORTABLE;
	}
}
