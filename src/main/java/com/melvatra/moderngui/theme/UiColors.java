package com.melvatra.moderngui.theme;

public final class UiColors {

	private UiColors() {}

	/**
	 * Convert a packed ARGB color to an opaque RGB color (alpha forced to 255).
	 */
	public static int opaque(int argb) {
		// The RGB bits are kept, so 0x40080810 becomes 0xFF080810.
		return 0xFF000000 | (argb & 0xFFFFFF);
	}
}
