/*
 * Shows a vertical stack of children at the heights returned by `UiMeasure.heightFor`, shifted up
 * by `scrollOffset` inside a clipped viewport, with a thin scrollbar on the right. Each `layout`
 * first measures the total content height, clamps the offset to what can be scrolled, and then
 * positions the children. `render` and the wheel handler read `contentHeight` and `scrollOffset`
 * as left by the last layout. A wheel step changes only the offset and marks the layout dirty, so
 * children move on the next layout pass.
 */
package com.melvatra.moderngui.layout;

import com.melvatra.moderngui.core.DirtyMask;
import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.principle.InformationRegion;
import com.melvatra.moderngui.scale.LogicalGuiScale;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

/** Vertical scrolling content region (mouse wheel). */
public final class ScrollLayoutNode implements UiNode {
    private final InformationRegion region;
    private final List<UiNode> children = new ArrayList<>();
    private UiBounds bounds = UiBounds.EMPTY;
    /**
     * Pixels of content scrolled out above the viewport; 0 shows the top. The wheel handler and
     * `layout` keep it between 0 and the content height minus the viewport height.
     */
    private int scrollOffset = 0;
    /**
     * Total stacked height, including padding and gaps, recomputed on each layout.
     */
    private int contentHeight = 0;

    public ScrollLayoutNode(InformationRegion region) {
        this.region = region;
    }

    public ScrollLayoutNode add(UiNode child) {
        children.add(child);
        return this;
    }

    @Override
    public UiBounds bounds() {
        return bounds;
    }

    @Override
    public List<UiNode> children() {
        return Collections.unmodifiableList(children);
    }

    @Override
    public void layout(UiContext ctx, int x, int y, int width, int height) {
        this.bounds = new UiBounds(x, y, width, height);
        this.contentHeight = measureContentHeight(ctx, width);
        // Pulls the offset back after content shrinks or the viewport grows. Example: content 300
        // in a height of 200 allows at most 100, so an offset of 150 drops to 100.
        int maxScroll = Math.max(0, contentHeight - height);
        if (scrollOffset > maxScroll) {
            scrollOffset = maxScroll;
        }
        // Starting the stack at y minus the offset is what moves the content up as the offset
        // grows.
        layoutChildren(ctx, x, y - scrollOffset, width);
    }

    private int measureContentHeight(UiContext ctx, int width) {
        int gap = ctx.layoutGap();
        int padding = ctx.layoutPadding();
        // The inner width is floored at 1 so a viewport narrower than its padding still asks
        // children for a positive width.
        int innerW = Math.max(1, width - padding * 2);
        // The total is both paddings plus each height and a gap after each child, with the last
        // gap removed. Example: padding 4, gap 4 and children of 20 and 30 give 8 + 24 + 34 - 4 =
        // 62.
        int total = padding * 2;
        for (UiNode child : children) {
            int h = UiMeasure.heightFor(ctx, child, innerW);
            // Only this pass measures children; `layoutChildren` asks `heightFor` again with the
            // same width, so both passes use matching heights as long as it gives the same answer
            // twice.
            child.measure(ctx, innerW, h);
            total += h + gap;
        }
        if (!children.isEmpty()) {
            total -= gap;
        }
        return total;
    }

    private void layoutChildren(UiContext ctx, int x, int y, int width) {
        int gap = ctx.layoutGap();
        int padding = ctx.layoutPadding();
        int innerW = Math.max(1, width - padding * 2);
        int cursorY = y + padding;
        for (UiNode child : children) {
            int h = UiMeasure.heightFor(ctx, child, innerW);
            child.layout(ctx, x + padding, cursorY, innerW, h);
            cursorY += h + gap;
        }
    }

    @Override
    public void render(UiContext ctx, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        LogicalGuiScale scale = ctx.guiScale();
        // Clips drawing to the viewport, with bounds converted through the GUI scale, so children
        // shifted outside it are cut off.
        graphics.enableScissor(
            scale.toScaledX(bounds.x()),
            scale.toScaledY(bounds.y()),
            scale.toScaledX(bounds.x() + bounds.width()),
            scale.toScaledY(bounds.y() + bounds.height())
        );
        for (UiNode child : children) {
            if (child.isVisible()) {
                child.render(ctx, graphics, mouseX, mouseY, partialTick);
            }
        }
        // Clipping ends before the scrollbar, which is drawn only when content overflows.
        graphics.disableScissor();
        int maxScroll = Math.max(0, contentHeight - bounds.height());
        if (maxScroll > 0) {
            // The bar length is the visible share of the track, with a minimum of 16. Example: a
            // height of 200 with content 400 gives 200 * 200 / 400 = 100. `contentHeight` exceeds
            // the height here.
            int barHeight = Math.max(16, bounds.height() * bounds.height() / contentHeight);
            // Maps the offset onto the free track. Example: offset 50 of a maximum of 200, height
            // 200 and bar 100 gives 50 / 200 * 100 = 25 below the top.
            int barY = bounds.y() + (int) ((float) scrollOffset / maxScroll * (bounds.height() - barHeight));
            // A 2-pixel strip from 4 to 2 pixels inside the right edge, in the theme's accent
            // colour.
            graphics.fill(
                bounds.x() + bounds.width() - 4,
                barY,
                bounds.x() + bounds.width() - 2,
                barY + barHeight,
                ctx.theme().accent()
            );
        }
    }

    @Override
    public boolean onClick(UiContext ctx, double mouseX, double mouseY, int button) {
        // Points outside the viewport are refused before any child is asked, so content scrolled
        // out of view cannot be clicked.
        if (!bounds.contains((int) mouseX, (int) mouseY)) {
            return false;
        }
        int viewTop = bounds.y();
        int viewBottom = bounds.y() + bounds.height();
        for (int i = children.size() - 1; i >= 0; i--) {
            UiNode child = children.get(i);
            UiBounds b = child.bounds();
            // Child bounds are tested here on the raw doubles, half-open at the right and bottom
            // edges.
            if (mouseX < b.x() || mouseX >= b.x() + b.width()
                || mouseY < b.y() || mouseY >= b.y() + b.height()) {
                continue;
            }
            if (mouseY < viewTop || mouseY >= viewBottom) {
                continue;
            }
            if (child.onClick(ctx, mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyPressed(UiContext ctx, int keyCode, int scanCode, int modifiers) {
        // Keys and typed characters ignore scrolling, position and visibility; the first child
        // returning true ends the search.
        for (UiNode child : children) {
            if (child.onKeyPressed(ctx, keyCode, scanCode, modifiers)) return true;
        }
        return false;
    }

    @Override
    public boolean onCharTyped(UiContext ctx, char codePoint, int modifiers) {
        for (UiNode child : children) {
            if (child.onCharTyped(ctx, codePoint, modifiers)) return true;
        }
        return false;
    }

    @Override
    public boolean onMouseScrolled(UiContext ctx, double mouseX, double mouseY, double deltaX, double deltaY) {
        if (!bounds.contains((int) mouseX, (int) mouseY)) {
            return false;
        }
        // A visible child under the pointer, such as a nested list, is offered the wheel first.
        for (int i = children.size() - 1; i >= 0; i--) {
            UiNode child = children.get(i);
            if (child.isVisible() && child.bounds().contains((int) mouseX, (int) mouseY)
                    && child.onMouseScrolled(ctx, mouseX, mouseY, deltaX, deltaY)) {
                return true;
            }
        }
        // Without overflow the wheel is left unhandled and false goes back to the caller.
        int maxScroll = Math.max(0, contentHeight - bounds.height());
        if (maxScroll <= 0) {
            return false;
        }
        // One wheel unit scrolls one row height. Example: deltaY 1 and row height 20 gives 20.
        // Fractions that round to 0 become a 1-pixel step in the wheel's direction; a zero delta
        // moves nothing.
        int step = (int) Math.round(deltaY * ctx.layoutRowHeight());
        if (step == 0) {
            step = (int) Math.signum(deltaY);
        }
        // A positive delta subtracts from the offset, moving toward the top; the result is clamped
        // to 0 to max. Example: offset 10 with a step of 20 gives -10, clamped to 0.
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - step));
        // Child positions change only in `layout`, so a new offset needs a layout pass to take
        // effect.
        ctx.host().markDirty(DirtyMask.LAYOUT);
        return true;
    }

    @Override
    public boolean onMouseDragged(UiContext ctx, double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Drags have no bounds or viewport test; the first visible child returning true ends the
        // search.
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
        boolean handled = false;
        // Every visible child receives the release; true if any handled it.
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
        // Ticks and data changes reach every child, hidden or scrolled out of view.
        for (UiNode child : children) {
            child.tick(ctx);
        }
    }

    @Override
    public void onDataChanged(UiContext ctx) {
        for (UiNode child : children) {
            child.onDataChanged(ctx);
        }
    }
}
