/*
 * Routes mouse, keyboard and scroll events first to overlays and then, unless an overlay blocks
 * content, into the content node tree. A click picks a split divider first and otherwise the
 * deepest visible enabled node under the pointer; that node becomes captured, and if it handles
 * the click it also becomes the drag target. Drags go to the drag target, then to the captured
 * node, and release ends the drag. Keys go to the focused node, then the captured node, then the
 * root, while Tab moves focus through a FocusDirector.
 */
package com.melvatra.moderngui.input;

import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.layout.SplitLayoutNode;
import com.melvatra.moderngui.overlay.OverlayDirector;

import java.util.ArrayList;
import java.util.List;

/**
 * Hit-test routing and input isolation for workspace content versus overlays.
 */
public final class InputDirector {
    /**
     * Last node clicked in content; this class only replaces it on a later content click and never
     * resets it to null.
     */
    private UiNode capturedNode = null;
    /**
     * Node receiving drag and release events; set when a node accepts a click or drag, cleared on
     * release and at the start of each content click.
     */
    private UiNode dragNode = null;

    public boolean isDragging() {
        return dragNode != null;
    }

    public boolean routeClick(
            OverlayDirector overlays,
            UiNode contentRoot,
            FocusDirector contentFocus,
            UiContext ctx,
            double mouseX,
            double mouseY,
            int button
    ) {
        // An overlay that consumes the click also cancels any content drag.
        if (overlays.routeClick(ctx, mouseX, mouseY, button)) {
            dragNode = null;
            return true;
        }
        // A blocking overlay swallows the click by returning true, so content underneath never
        // sees it.
        if (overlays.blocksContentInteraction()) {
            return true;
        }

        dragNode = null;
        // Dividers are searched before the ordinary hit test, so a point on a divider goes to the
        // split even where a deeper node also contains it. Divider clicks leave focus unchanged.
        UiNode splitHit = hitSplitDivider(contentRoot, mouseX, mouseY);
        if (splitHit != null) {
            capturedNode = splitHit;
            boolean handled = splitHit.onClick(ctx, mouseX, mouseY, button);
            if (handled) {
                dragNode = splitHit;
            }
            return handled;
        }

        // Coordinates are truncated to ints, so 10.9 becomes 10.
        UiNode hit = hitTest(contentRoot, (int) mouseX, (int) mouseY);
        if (hit == null) {
            // Clicking empty space clears host focus and reports the click unhandled.
            ctx.host().releaseFocus();
            return false;
        }
        capturedNode = hit;
        // A non-focusable node releases host focus. The FocusDirector index is not moved here, so
        // Tab continues from its own position.
        if (hit.isFocusable()) {
            ctx.host().requestFocus(hit);
        } else {
            ctx.host().releaseFocus();
        }
        boolean handled = hit.onClick(ctx, mouseX, mouseY, button);
        if (handled) {
            dragNode = hit;
        }
        return handled;
    }

    public boolean routeDrag(
            OverlayDirector overlays,
            UiContext ctx,
            double mouseX,
            double mouseY,
            int button,
            double dragX,
            double dragY
    ) {
        // While overlays block the pointer, a drag already in progress still reports handled, but
        // no node receives the event.
        if (overlays.blocksContentPointer()) {
            return dragNode != null;
        }
        if (dragNode != null && dragNode.onMouseDragged(ctx, mouseX, mouseY, button, dragX, dragY)) {
            return true;
        }
        // Falls back to the captured node, which becomes the drag target if it accepts; for
        // example, a press it declined followed by a drag it handles.
        if (capturedNode != null && capturedNode.onMouseDragged(ctx, mouseX, mouseY, button, dragX, dragY)) {
            dragNode = capturedNode;
            return true;
        }
        return false;
    }

    public boolean routeRelease(
            OverlayDirector overlays,
            UiContext ctx,
            double mouseX,
            double mouseY,
            int button
    ) {
        // Release goes only to the drag target, regardless of overlays, and the target is cleared
        // even if it reports unhandled.
        if (dragNode != null) {
            boolean handled = dragNode.onMouseReleased(ctx, mouseX, mouseY, button);
            dragNode = null;
            return handled;
        }
        // Without a drag, release is claimed only when overlays block content.
        if (overlays.blocksContentInteraction()) {
            return true;
        }
        return false;
    }

    public boolean routeKey(
            OverlayDirector overlays,
            UiNode contentRoot,
            FocusDirector contentFocus,
            UiContext ctx,
            int keyCode,
            int scanCode,
            int modifiers
    ) {
        if (overlays.routeKey(ctx, keyCode, scanCode, modifiers)) {
            return true;
        }
        if (overlays.blocksContentInteraction()) {
            return true;
        }

        // 258 is the Tab key; any modifier moves focus backwards.
        if (keyCode == 258) {
            // Tab returns false only for an empty focus list; a non-empty list consumes the key
            // even at an end.
            boolean moved = modifiers != 0
                    ? contentFocus.tabBackward(ctx)
                    : contentFocus.tabForward(ctx);
            if (moved && contentFocus.focusedNode() != null) {
                // Host focus follows the node FocusDirector now points at.
                ctx.host().requestFocus(contentFocus.focusedNode());
            }
            return moved;
        }

        UiNode focused = contentFocus.focusedNode();
        if (focused != null && focused.onKeyPressed(ctx, keyCode, scanCode, modifiers)) {
            return true;
        }
        // A node that is both focused and captured is asked twice if it declined the first time.
        if (capturedNode != null && capturedNode.onKeyPressed(ctx, keyCode, scanCode, modifiers)) {
            return true;
        }
        // The root is the last fallback for keys no other node took.
        return contentRoot != null && contentRoot.onKeyPressed(ctx, keyCode, scanCode, modifiers);
    }

    public boolean routeChar(
            OverlayDirector overlays,
            UiNode contentRoot,
            FocusDirector contentFocus,
            UiContext ctx,
            char codePoint,
            int modifiers
    ) {
        if (overlays.routeChar(ctx, codePoint, modifiers)) {
            return true;
        }
        if (overlays.blocksContentInteraction()) {
            return true;
        }
        // Typed characters skip the captured node, unlike key presses.
        UiNode focused = contentFocus.focusedNode();
        if (focused != null && focused.onCharTyped(ctx, codePoint, modifiers)) {
            return true;
        }
        return contentRoot != null && contentRoot.onCharTyped(ctx, codePoint, modifiers);
    }

    public boolean routeScroll(
            OverlayDirector overlays,
            UiNode contentRoot,
            UiContext ctx,
            double mouseX,
            double mouseY,
            double deltaX,
            double deltaY
    ) {
        if (overlays.routeScroll(ctx, mouseX, mouseY, deltaX, deltaY)) {
            return true;
        }
        if (overlays.blocksContentInteraction()) {
            return true;
        }
        // Scroll goes to nodes under the pointer, not to the captured node.
        return routeScrollAtPoint(contentRoot, ctx, mouseX, mouseY, deltaX, deltaY);
    }

    private static boolean routeScrollAtPoint(
            UiNode root,
            UiContext ctx,
            double mouseX,
            double mouseY,
            double deltaX,
            double deltaY
    ) {
        if (root == null) {
            return false;
        }
        List<UiNode> hits = new ArrayList<>();
        collectHits(root, (int) mouseX, (int) mouseY, hits);
        // Hits are deepest first, so an inner scroll container gets the wheel before an outer one,
        // and the first node that returns true stops the walk.
        for (int i = 0; i < hits.size(); i++) {
            if (hits.get(i).onMouseScrolled(ctx, mouseX, mouseY, deltaX, deltaY)) {
                return true;
            }
        }
        return false;
    }

    private static UiNode hitSplitDivider(UiNode root, double mouseX, double mouseY) {
        // A hidden subtree is skipped entirely, including any split inside it.
        if (root == null || !root.isVisible()) {
            return null;
        }
        if (root instanceof SplitLayoutNode split) {
            // The search is depth first in child order, so an outer split matches before a split
            // nested inside it, and enabled state is not checked.
            if (split.bounds().contains((int) mouseX, (int) mouseY) && split.isDividerAt((int) mouseX, (int) mouseY)) {
                return split;
            }
        }
        for (UiNode child : root.children()) {
            UiNode found = hitSplitDivider(child, mouseX, mouseY);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static UiNode hitTest(UiNode root, int mouseX, int mouseY) {
        if (root == null || !root.isVisible()) {
            return null;
        }
        List<UiNode> hits = new ArrayList<>();
        collectHits(root, mouseX, mouseY, hits);
        // Only the first hit is used; among overlapping siblings, the earlier child in children()
        // wins because its subtree is collected first.
        return hits.isEmpty() ? null : hits.get(0);
    }

    // Children are added before their parent, so the deepest hit comes first.
    private static void collectHits(UiNode node, int mouseX, int mouseY, List<UiNode> hits) {
        // A child outside its parent's bounds can never be hit, nor can a hidden node or anything
        // under it. Disabled nodes are skipped, but their enabled children can still be hit.
        if (!node.isVisible() || !node.bounds().contains(mouseX, mouseY)) {
            return;
        }
        for (UiNode child : node.children()) {
            collectHits(child, mouseX, mouseY, hits);
        }
        if (node.isEnabled()) {
            hits.add(node);
        }
    }
}
