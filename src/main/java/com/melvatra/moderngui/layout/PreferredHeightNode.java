package com.melvatra.moderngui.layout;

import com.melvatra.moderngui.core.UiContext;

/** Nodes that can report their preferred height for a given width. */
public interface PreferredHeightNode {
    /**
     * Height this node wants when given viewportWidth of horizontal space.
     */
    int preferredHeight(UiContext ctx, int viewportWidth);
}
