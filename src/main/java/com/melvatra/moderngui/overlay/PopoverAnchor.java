package com.melvatra.moderngui.overlay;

import com.melvatra.moderngui.core.UiBounds;

/** Element that anchors a popover. */
public interface PopoverAnchor {
    /**
     * Read at each layout; the popover is placed just below these bounds.
     */
    UiBounds anchorBounds();
}
