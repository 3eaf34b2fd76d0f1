/*
 * Pairs the active popover's body with the anchor that positions it.
 */
package com.melvatra.moderngui.overlay;

import com.melvatra.moderngui.core.UiNode;

public record PopoverEntry(PopoverAnchor anchor, UiNode body) {}
