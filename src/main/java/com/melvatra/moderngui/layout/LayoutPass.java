package com.melvatra.moderngui.layout;

import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;

/** Runs measure, then layout, on a node tree from its root. */
public final class LayoutPass {
    /**
     * A null root does nothing. The root always sits at the origin and takes the full width and
     * height.
     */
    public void layout(UiNode root, UiContext ctx, int width, int height) {
        if (root == null) return;
        root.measure(ctx, width, height);
        root.layout(ctx, 0, 0, width, height);
    }
}
