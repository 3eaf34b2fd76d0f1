/*
 * Splits its bounds between two optional panes along one axis at fraction `ratio`, leaving an
 * 8-pixel divider strip between them. `layout` derives `dividerPos` from the ratio, then sizes
 * both panes around it; drawing and divider hit tests use that position from the last layout. A
 * button 0 press on the strip sets `dividerDragging`. Drags then rewrite the ratio and mark the
 * layout dirty, and a button 0 release clears the flag. Other events go to the second pane before
 * the first. Panes are laid out here but never measured.
 */
package com.melvatra.moderngui.layout;

import com.melvatra.moderngui.core.DirtyMask;
import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.principle.InformationRegion;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

/** Two-pane split with draggable divider. */
public final class SplitLayoutNode implements UiNode {
    /**
     * The strip is centred on `dividerPos`, half its thickness on each side.
     */
    private static final int DIVIDER_THICKNESS = 8;

    public enum Axis { HORIZONTAL, VERTICAL }

    private final InformationRegion region;
    private final Axis axis;
    /**
     * Kept within 0.1 to 0.9 by `clampRatio`, both in the constructor and while dragging.
     */
    private float ratio;
    private UiNode first;
    private UiNode second;
    private UiBounds bounds = UiBounds.EMPTY;
    /**
     * Divider centre as an offset from the bounds origin along the axis, not an absolute
     * coordinate.
     */
    private int dividerPos = 0;
    /**
     * True from a divider press until a button 0 release; while set, drags move the divider
     * instead of reaching the panes.
     */
    private boolean dividerDragging = false;

    public SplitLayoutNode(InformationRegion region, Axis axis, float ratio) {
        this.region = region;
        this.axis = axis;
        this.ratio = clampRatio(ratio);
    }

    /**
     * Either pane may be null or replaced later; every method checks for null before using a pane.
     */
    public SplitLayoutNode setFirst(UiNode first) {
        this.first = first;
        return this;
    }

    public SplitLayoutNode setSecond(UiNode second) {
        this.second = second;
        return this;
    }

    public Axis axis() {
        return axis;
    }

    public float ratio() {
        return ratio;
    }

    @Override
    public UiBounds bounds() {
        return bounds;
    }

    @Override
    public List<UiNode> children() {
        // Branches on nulls because `List.of` rejects null elements; the first pane, when present,
        // always comes before the second.
        if (first == null && second == null) return List.of();
        if (first == null) return List.of(second);
        if (second == null) return List.of(first);
        return List.of(first, second);
    }

    @Override
    public void layout(UiContext ctx, int x, int y, int width, int height) {
        this.bounds = new UiBounds(x, y, width, height);
        if (axis == Axis.HORIZONTAL) {
            // The cast truncates. Example: width 200 at ratio 0.5 puts the divider at 100, the
            // first pane at width 96, and the second pane at x + 104 with width 96.
            dividerPos = (int) (width * ratio);
            int firstW = Math.max(0, dividerPos - (DIVIDER_THICKNESS / 2));
            int secondX = dividerPos + (DIVIDER_THICKNESS / 2);
            int secondW = Math.max(0, width - secondX);
            if (first != null) {
                first.layout(ctx, x, y, firstW, height);
            }
            if (second != null) {
                second.layout(ctx, x + secondX, y, secondW, height);
            }
        } else {
            // Same arithmetic down the vertical axis, on the height.
            dividerPos = (int) (height * ratio);
            int firstH = Math.max(0, dividerPos - (DIVIDER_THICKNESS / 2));
            int secondY = dividerPos + (DIVIDER_THICKNESS / 2);
            int secondH = Math.max(0, height - secondY);
            if (first != null) {
                first.layout(ctx, x, y, width, firstH);
            }
            if (second != null) {
                second.layout(ctx, x, y + secondY, width, secondH);
            }
        }
    }

    @Override
    public void render(UiContext ctx, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (first != null && first.isVisible()) {
            first.render(ctx, graphics, mouseX, mouseY, partialTick);
        }
        if (second != null && second.isVisible()) {
            second.render(ctx, graphics, mouseX, mouseY, partialTick);
        }
        // The divider is drawn after both panes, so it paints over their edges.
        drawDivider(ctx, graphics, mouseX, mouseY);
    }

    private void drawDivider(UiContext ctx, GuiGraphics graphics, int mouseX, int mouseY) {
        // Stays highlighted during a drag even after the pointer leaves the strip.
        boolean hover = isOnDivider(mouseX, mouseY) || dividerDragging;
        int color = hover ? ctx.theme().accentHover() : ctx.theme().border();
        if (axis == Axis.HORIZONTAL) {
            int dx = bounds.x() + dividerPos - DIVIDER_THICKNESS / 2;
            graphics.fill(dx, bounds.y(), dx + DIVIDER_THICKNESS, bounds.y() + bounds.height(), color);
        } else {
            int dy = bounds.y() + dividerPos - DIVIDER_THICKNESS / 2;
            graphics.fill(bounds.x(), dy, bounds.x() + bounds.width(), dy + DIVIDER_THICKNESS, color);
        }
    }

    @Override
    public boolean onClick(UiContext ctx, double mouseX, double mouseY, int button) {
        // A button 0 press on the strip starts a drag and is consumed without reaching either
        // pane.
        if (button == 0 && isOnDivider((int) mouseX, (int) mouseY)) {
            dividerDragging = true;
            return true;
        }
        // Any other click clears the drag flag before panes are asked.
        dividerDragging = false;
        // Only the second pane is hit-tested by bounds; the first is offered any click the second
        // did not take.
        if (second != null && second.bounds().contains((int) mouseX, (int) mouseY)) {
            if (second.onClick(ctx, mouseX, mouseY, button)) {
                return true;
            }
        }
        return first != null && first.onClick(ctx, mouseX, mouseY, button);
    }

    @Override
    public boolean onMouseDragged(UiContext ctx, double mouseX, double mouseY, int button, double dragX, double dragY) {
        // A divider drag moves the divider; any other drag goes to the panes, second first.
        if (dividerDragging && button == 0) {
            updateRatioFromPointer(ctx, mouseX, mouseY);
            return true;
        }
        if (second != null && second.isVisible()
                && second.onMouseDragged(ctx, mouseX, mouseY, button, dragX, dragY)) {
            return true;
        }
        return first != null && first.isVisible()
                && first.onMouseDragged(ctx, mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean onMouseReleased(UiContext ctx, double mouseX, double mouseY, int button) {
        // Ending a divider drag consumes the release, so neither pane sees it.
        if (dividerDragging && button == 0) {
            dividerDragging = false;
            return true;
        }
        // Both visible panes get the release, even after one handles it.
        boolean handled = second != null && second.isVisible()
                && second.onMouseReleased(ctx, mouseX, mouseY, button);
        if (first != null && first.isVisible() && first.onMouseReleased(ctx, mouseX, mouseY, button)) {
            handled = true;
        }
        return handled;
    }

    private void updateRatioFromPointer(UiContext ctx, double mouseX, double mouseY) {
        if (axis == Axis.HORIZONTAL) {
            // The pointer becomes a fraction of the width. Example: bounds at x 0, width 200 and
            // pointer 150 give 0.75; pointer 10 gives 0.05, clamped to 0.1.
            ratio = clampRatio((float) ((mouseX - bounds.x()) / bounds.width()));
        } else {
            ratio = clampRatio((float) ((mouseY - bounds.y()) / bounds.height()));
        }
        // The new ratio only changes pane sizes on the next layout, hence the dirty mark.
        ctx.host().markDirty(DirtyMask.LAYOUT);
    }

    public boolean isDividerAt(int mouseX, int mouseY) {
        return isOnDivider(mouseX, mouseY);
    }

    private boolean isOnDivider(int mouseX, int mouseY) {
        // Points outside the node never count as the divider.
        if (!bounds.contains(mouseX, mouseY)) return false;
        if (axis == Axis.HORIZONTAL) {
            int dx = bounds.x() + dividerPos;
            // Half-open strip: for DIVIDER_THICKNESS 8, from dx - 4 up to but excluding dx + 4.
            return mouseX >= dx - DIVIDER_THICKNESS / 2 && mouseX < dx + DIVIDER_THICKNESS / 2;
        }
        int dy = bounds.y() + dividerPos;
        return mouseY >= dy - DIVIDER_THICKNESS / 2 && mouseY < dy + DIVIDER_THICKNESS / 2;
    }

    private static float clampRatio(float value) {
        // Keeps each pane at least a tenth of the length, leaving aside the strip's own width.
        return Math.max(0.1F, Math.min(0.9F, value));
    }

    @Override
    public boolean onMouseScrolled(UiContext ctx, double mouseX, double mouseY, double deltaX, double deltaY) {
        // Wheel routing mirrors clicks: the second pane when under the pointer, otherwise the
        // first without a bounds test.
        if (second != null && second.bounds().contains((int) mouseX, (int) mouseY)
                && second.onMouseScrolled(ctx, mouseX, mouseY, deltaX, deltaY)) {
            return true;
        }
        return first != null && first.onMouseScrolled(ctx, mouseX, mouseY, deltaX, deltaY);
    }

    @Override
    public void tick(UiContext ctx) {
        // Both panes tick and receive data changes whether visible or not.
        if (first != null) first.tick(ctx);
        if (second != null) second.tick(ctx);
    }

    @Override
    public void onDataChanged(UiContext ctx) {
        if (first != null) first.onDataChanged(ctx);
        if (second != null) second.onDataChanged(ctx);
    }
}
