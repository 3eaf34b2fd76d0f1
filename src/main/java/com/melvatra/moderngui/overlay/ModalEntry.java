/*
 * Holds one stacked modal: its body node, whether Escape closes it, and its visual level.
 */
package com.melvatra.moderngui.overlay;

import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.principle.VisualLevel;

public record ModalEntry(UiNode body, boolean dismissOnEscape, VisualLevel visualLevel) {}
