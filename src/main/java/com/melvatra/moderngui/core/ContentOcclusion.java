/*
 * Reports content as covered when the active region is not OVERLAY and the overlay director blocks
 * pointer input to content.
 */
package com.melvatra.moderngui.core;

import com.melvatra.moderngui.principle.InformationRegion;

public final class ContentOcclusion {
    private ContentOcclusion() {
    }

    public static boolean occludesContent(UiContext ctx) {
        return ctx.activeRegion() != InformationRegion.OVERLAY
                && ctx.host().overlays().blocksContentPointer();
    }
}
