/*
 * Holds an ordered list of nodes and an index into it, moving the index for forward and backward
 * Tab. Without the trap, movement clamps at the first and last entries; with the trap active it
 * wraps around. An index of -1 means nothing is focused, and focusedNode then returns null.
 */
package com.melvatra.moderngui.input;

import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Explicit focus order for Tab navigation, with an optional wrap-around trap.
 */
public final class FocusDirector {
    private final List<UiNode> focusOrder = new ArrayList<>();
    /**
     * -1 means no focus; any in-range value selects the node at that position in focusOrder.
     */
    private int focusedIndex = -1;
    private boolean trapActive = false;

    public void setFocusOrder(List<UiNode> order) {
        focusOrder.clear();
        focusOrder.addAll(order);
        // When the list shrinks past the index, focus resets to the first entry, not the last; an
        // index still in range is kept even if it now points at a different node.
        if (focusedIndex >= focusOrder.size()) {
            focusedIndex = focusOrder.isEmpty() ? -1 : 0;
        }
    }

    public void focusNode(UiNode node) {
        for (int i = 0; i < focusOrder.size(); i++) {
            // Matching is by identity, so an equal but distinct node is not found, and an unknown
            // node leaves focus unchanged.
            if (focusOrder.get(i) == node) {
                focusedIndex = i;
                return;
            }
        }
    }

    public void activateTrap() {
        trapActive = true;
        // Turning the trap on moves focus to the first entry, or to none if the list is empty.
        focusedIndex = focusOrder.isEmpty() ? -1 : 0;
    }

    public void releaseTrap() {
        trapActive = false;
    }

    public boolean isTrapActive() {
        return trapActive;
    }

    public UiNode focusedNode() {
        if (focusedIndex >= 0 && focusedIndex < focusOrder.size()) {
            return focusOrder.get(focusedIndex);
        }
        return null;
    }

    public void clearFocus() {
        focusedIndex = -1;
    }

    public boolean tabForward(UiContext ctx) {
        if (focusOrder.isEmpty()) {
            return false;
        }
        // Untrapped, -1 goes to 0 and the last entry stays put while still returning true; trapped
        // with three entries, index 2 wraps to 0.
        focusedIndex = trapActive
                ? (focusedIndex + 1) % focusOrder.size()
                : Math.min(focusedIndex + 1, focusOrder.size() - 1);
        return true;
    }

    public boolean tabBackward(UiContext ctx) {
        if (focusOrder.isEmpty()) {
            return false;
        }
        if (trapActive) {
            // Trapped, -1 or 0 wraps to the last entry; untrapped, Math.max turns -1 into 0.
            focusedIndex = focusedIndex <= 0 ? focusOrder.size() - 1 : focusedIndex - 1;
        } else {
            focusedIndex = Math.max(focusedIndex - 1, 0);
        }
        return true;
    }
}
