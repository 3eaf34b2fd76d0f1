/*
 * Minimum hit-target size in pixels is 20 plus 4 per density level, never below 24; level 0 gives
 * 24 and level 3 gives 32.
 */
package com.melvatra.moderngui.input;

import com.melvatra.moderngui.theme.DensityLevel;

public final class HitTargetPolicy {
    public static final int PLATFORM_MINIMUM = 24;

    public static int minimumPixels(DensityLevel density) {
        return Math.max(PLATFORM_MINIMUM, 20 + density.level() * 4);
    }
}
