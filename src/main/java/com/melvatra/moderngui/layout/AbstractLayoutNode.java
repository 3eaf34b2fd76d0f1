/*
 * Holds an ordered list of child nodes and routes rendering and input to them, leaving `layout` to
 * subclasses, which set `bounds` and place the children. Rendering, keys, typed characters, ticks
 * and data changes reach children in insertion order. Clicks and wheel scrolls are hit-tested from
 * the last child to the first, so a child painted later is asked first. Drags and releases also
 * run last to first but skip the bounds test. Only the release handler continues after a child has
 * handled the event.
 */
package com.melvatra.moderngui.layout;

import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.principle.InformationRegion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

/** Base for layout nodes that hold an ordered list of children and forward events to them. */
public abstract class AbstractLayoutNode implements UiNode {
    protected final InformationRegion region;
    protected final List<UiNode> children = new ArrayList<>();
    /**
     * Stays `UiBounds.EMPTY` until a subclass's `layout` assigns the node's own rectangle.
     */
    protected UiBounds bounds = UiBounds.EMPTY;

    protected AbstractLayoutNode(InformationRegion region) {
        this.region = region;
    }

    public InformationRegion region() {
        return region;
    }

    /**
     * Returns this so calls can be chained. Nothing rejects duplicates, so a node added twice is
     * rendered and ticked once per entry.
     */
    public AbstractLayoutNode add(UiNode child) {
        children.add(child);
        return this;
    }

    @Override
    public UiBounds bounds() {
        return bounds;
    }

    @Override
    public List<UiNode> children() {
        // A read-only view over the live list, so children added later also appear through a view
        // obtained earlier.
        return Collections.unmodifiableList(children);
    }

    /**
     * Children paint in insertion order, so later children draw over earlier ones; hidden children
     * are skipped.
     */
    @Override public void render(UiContext ctx, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (UiNode child : children) {
            if (child.isVisible()) child.render(ctx, graphics, mouseX, mouseY, partialTick);
        }
    }

    @Override
    public boolean onClick(UiContext ctx, double mouseX, double mouseY, int button) {
        // Walks from the last child so the one painted on top gets the click first. The pointer is
        // truncated to int only for the bounds test, and the child receives the original doubles.
        for (int i = children.size() - 1; i >= 0; i--) {
            UiNode child = children.get(i);
            if (child.isVisible() && child.bounds().contains((int) mouseX, (int) mouseY)
                    && child.onClick(ctx, mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyPressed(UiContext ctx, int keyCode, int scanCode, int modifiers) {
        // Keys have no hit test and no visibility check: each child in turn is offered the key
        // until one returns true.
        for (UiNode child : children) {
            if (child.onKeyPressed(ctx, keyCode, scanCode, modifiers)) return true;
        }
        return false;
    }

    @Override
    public boolean onCharTyped(UiContext ctx, char codePoint, int modifiers) {
        // Typed characters follow the same first-taker rule as keys, with no hit test.
        for (UiNode child : children) {
            if (child.onCharTyped(ctx, codePoint, modifiers)) return true;
        }
        return false;
    }

    @Override
    public boolean onMouseScrolled(UiContext ctx, double mouseX, double mouseY, double deltaX, double deltaY) {
        // Hit-tested by bounds and visibility like onClick.
        for (int i = children.size() - 1; i >= 0; i--) {
            UiNode child = children.get(i);
            if (child.isVisible() && child.bounds().contains((int) mouseX, (int) mouseY)
                    && child.onMouseScrolled(ctx, mouseX, mouseY, deltaX, deltaY)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onMouseDragged(UiContext ctx, double mouseX, double mouseY, int button, double dragX, double dragY) {
        // No bounds test here, so a child still receives a drag after the pointer leaves its area;
        // the first visible child returning true ends the search.
        for (int i = children.size() - 1; i >= 0; i--) {
            UiNode child = children.get(i);
            if (child.isVisible() && child.onMouseDragged(ctx, mouseX, mouseY, button, dragX, dragY)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onMouseReleased(UiContext ctx, double mouseX, double mouseY, int button) {
        // Every visible child gets the release, even after an earlier one handled it; the result
        // is true if any of them did.
        boolean handled = false;
        for (int i = children.size() - 1; i >= 0; i--) {
            UiNode child = children.get(i);
            if (child.isVisible() && child.onMouseReleased(ctx, mouseX, mouseY, button)) {
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public void tick(UiContext ctx) {
        // Ticks reach every child, hidden ones included; data-change notices below do the same.
        for (UiNode child : children) child.tick(ctx);
    }

    @Override
    public void onDataChanged(UiContext ctx) {
        for (UiNode child : children) child.onDataChanged(ctx);
    }
}
