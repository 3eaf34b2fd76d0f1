/*
 * Vertical tree that stacks one row per item and, under each expanded item, that item's body and
 * then its children, one indent step deeper per level. layout walks the tree, records a rectangle
 * for each visible row in rowBounds, and lays out and collects the bodies of expanded items into
 * visibleBodies. render and input handling then read those two collections, so they reflect the
 * state at the last layout. A click on a row toggles its expanded flag and requests a new layout,
 * while other input is passed on to the visible bodies.
 */
package com.melvatra.moderngui.widget;

import com.melvatra.moderngui.core.DirtyMask;
import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.display.ItemIconNode;
import com.melvatra.moderngui.layout.UiMeasure;
import com.melvatra.moderngui.theme.UiText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Vertical tree / accordion with expandable rows. */
public final class TreeViewNode implements UiNode {
    private final List<TreeItem> roots;
    private UiBounds bounds = UiBounds.EMPTY;
    /**
     * Rebuilt on every layout; rows inside collapsed subtrees are absent, which is how render
     * skips them.
     */
    private final Map<TreeItem, UiBounds> rowBounds = new HashMap<>();
    /**
     * Bodies of expanded items in tree order as of the last layout; children returns this same
     * list.
     */
    private final List<UiNode> visibleBodies = new ArrayList<>();

    public TreeViewNode(List<TreeItem> roots) {
        // Null becomes an empty list, so layout and render simply draw nothing.
        this.roots = roots != null ? roots : List.of();
    }

    public TreeViewNode(TreeItem... roots) {
        // List.of makes the roots immutable and rejects null elements.
        this.roots = List.of(roots);
    }

    public List<TreeItem> roots() {
        return roots;
    }

    @Override
    public UiBounds bounds() {
        return bounds;
    }

    @Override
    public List<UiNode> children() {
        return visibleBodies;
    }

    @Override
    public void layout(UiContext ctx, int x, int y, int width, int height) {
        bounds = new UiBounds(x, y, width, height);
        rowBounds.clear();
        visibleBodies.clear();
        int contentHeight = measureItems(ctx, roots, width);
        // Content may be taller than the offered space; the taller value is passed down, while
        // bounds keeps the offered height.
        int useHeight = Math.max(height, contentHeight);
        layoutItems(ctx, roots, 0, x, y, width, useHeight);
    }

    @Override
    public void render(UiContext ctx, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderItems(ctx, graphics, mouseX, mouseY, partialTick, roots, 0);
    }

    @Override
    public boolean onClick(UiContext ctx, double mouseX, double mouseY, int button) {
        if (button != 0) {
            return false;
        }
        // Rows are tested before bodies, so a click on a header row toggles it rather than
        // reaching a body.
        for (Map.Entry<TreeItem, UiBounds> entry : rowBounds.entrySet()) {
            UiBounds row = entry.getValue();
            if (row.contains((int) mouseX, (int) mouseY)) {
                TreeItem item = entry.getKey();
                boolean open = Boolean.TRUE.equals(item.expanded().get());
                item.expanded().set(!open);
                // A new layout is needed because expanding or collapsing changes which rows and
                // bodies exist.
                ctx.host().markDirty(DirtyMask.LAYOUT);
                return true;
            }
        }
        // Bodies are tried from last to first, so later ones in tree order get the click first; a
        // body that declines lets the next one try.
        for (int i = visibleBodies.size() - 1; i >= 0; i--) {
            UiNode body = visibleBodies.get(i);
            if (body.bounds().contains((int) mouseX, (int) mouseY) && body.onClick(ctx, mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyPressed(UiContext ctx, int keyCode, int scanCode, int modifiers) {
        // Keys and typed chars go to each visible body in turn until one consumes them, with no
        // position check.
        for (UiNode body : visibleBodies) {
            if (body.onKeyPressed(ctx, keyCode, scanCode, modifiers)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onCharTyped(UiContext ctx, char codePoint, int modifiers) {
        for (UiNode body : visibleBodies) {
            if (body.onCharTyped(ctx, codePoint, modifiers)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onMouseScrolled(UiContext ctx, double mouseX, double mouseY, double deltaX, double deltaY) {
        // Scrolls reach only a body under the pointer, whereas drags and releases are offered to
        // every body regardless of position.
        for (UiNode body : visibleBodies) {
            if (body.bounds().contains((int) mouseX, (int) mouseY)
                    && body.onMouseScrolled(ctx, mouseX, mouseY, deltaX, deltaY)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onMouseDragged(UiContext ctx, double mouseX, double mouseY, int button, double dragX, double dragY) {
        for (UiNode body : visibleBodies) {
            if (body.onMouseDragged(ctx, mouseX, mouseY, button, dragX, dragY)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onMouseReleased(UiContext ctx, double mouseX, double mouseY, int button) {
        for (UiNode body : visibleBodies) {
            if (body.onMouseReleased(ctx, mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void tick(UiContext ctx) {
        for (UiNode body : visibleBodies) {
            body.tick(ctx);
        }
    }

    /**
     * Adds one row plus a gap per item. For an expanded item it also adds the body height,
     * measured at the body's indented width, and the nested subtree height, each plus a gap, and
     * then removes the trailing gap. With row height 20 and gap 4, two collapsed roots give
     * 24+24-4=44; expanding the first with a 30-tall body gives 24+34+24-4=78.
     */
    public static int measureHeight(UiContext ctx, List<TreeItem> items, int width) {
        if (items == null || items.isEmpty()) {
            return 0;
        }
        int gap = ctx.layoutGap();
        int total = 0;
        for (TreeItem item : items) {
            total += ctx.layoutRowHeight() + gap;
            if (Boolean.TRUE.equals(item.expanded().get())) {
                if (item.body() != null) {
                    total += UiMeasure.heightFor(ctx, item.body(), width - indent(ctx, 1)) + gap;
                }
                if (!item.children().isEmpty()) {
                    // Nested items are measured at the full width, not an indented one.
                    total += measureHeight(ctx, item.children(), width) + gap;
                }
            }
        }
        if (!items.isEmpty()) {
            total -= gap;
        }
        return total;
    }

    private int measureItems(UiContext ctx, List<TreeItem> items, int width) {
        return measureHeight(ctx, items, width);
    }

    /**
     * Returns the y just below the last placed element, including its trailing gap, so the
     * recursive call for children continues from there.
     */
    private int layoutItems(UiContext ctx, List<TreeItem> items, int depth, int x, int y, int width, int maxHeight) {
        int gap = ctx.layoutGap();
        int rowH = ctx.layoutRowHeight();
        for (TreeItem item : items) {
            int indent = indent(ctx, depth);
            // Width is clamped to at least 1 so deep nesting in a narrow view still yields a
            // non-empty rectangle.
            int rowW = Math.max(1, width - indent);
            rowBounds.put(item, new UiBounds(x + indent, y, rowW, rowH));
            y += rowH + gap;
            if (Boolean.TRUE.equals(item.expanded().get())) {
                if (item.body() != null) {
                    int bodyIndent = indent(ctx, depth + 1);
                    int bodyW = Math.max(1, width - bodyIndent);
                    int bodyH = UiMeasure.heightFor(ctx, item.body(), bodyW);
                    // Each body is placed one indent level deeper than its row and given exactly
                    // its measured height.
                    item.body().layout(ctx, x + bodyIndent, y, bodyW, bodyH);
                    visibleBodies.add(item.body());
                    y += bodyH + gap;
                }
                if (!item.children().isEmpty()) {
                    y = layoutItems(ctx, item.children(), depth + 1, x, y, width, maxHeight);
                }
            }
        }
        return y;
    }

    private void renderItems(UiContext ctx, GuiGraphics graphics, int mouseX, int mouseY, float partialTick,
            List<TreeItem> items, int depth) {
        int gap = ctx.layoutGap();
        int iconSize = ItemIconNode.iconSize(ctx);
        for (TreeItem item : items) {
            UiBounds row = rowBounds.get(item);
            // Rows the last layout did not record are skipped, such as the children of an item
            // expanded since then.
            if (row == null) {
                continue;
            }
            boolean open = Boolean.TRUE.equals(item.expanded().get());
            boolean hover = row.contains(mouseX, mouseY);
            int bg = hover ? ctx.theme().surfaceRaised() : ctx.theme().surface();
            graphics.fill(row.x(), row.y(), row.x() + row.width(), row.y() + row.height(),
                    bg);
            int cursorX = row.x() + gap;
            if (!item.icon().isEmpty()) {
                // Centres the icon vertically, clamped so that a row shorter than the icon pins it
                // to the top; a 20-high row with a 16-pixel icon offsets it by 2.
                int iconY = row.y() + Math.max(0, (row.height() - iconSize) / 2);
                ItemIconNode icon = new ItemIconNode(item.icon());
                icon.layout(ctx, cursorX, iconY, iconSize, iconSize);
                icon.render(ctx, graphics, mouseX, mouseY, partialTick);
                // Advances by the slot width rather than the icon size, leaving the slot's spacing
                // before the caret.
                cursorX += ItemIconNode.slotWidth(ctx);
            }
            // The caret points down when the item is expanded and right when it is collapsed.
            Component caret = Component.literal(open ? "▼ " : "▶ ");
            UiText.draw(ctx,
                    graphics,
                    caret,
                    cursorX,
                    UiText.centeredY(ctx, row.y(), row.height()),
                    ctx.theme().textSecondary());
            cursorX += UiText.width(ctx, caret) + gap;
            UiText.draw(ctx,
                    graphics,
                    item.label(),
                    cursorX,
                    UiText.centeredY(ctx, row.y(), row.height()),
                    ctx.theme().textPrimary());
            // The body is drawn after its row and before the children, in the same order layout
            // placed them.
            if (open && item.body() != null) {
                item.body().render(ctx, graphics, mouseX, mouseY, partialTick);
            }
            if (open && !item.children().isEmpty()) {
                renderItems(ctx, graphics, mouseX, mouseY, partialTick, item.children(), depth + 1);
            }
        }
    }

    /**
     * Each level indents by the padding plus half the minimum hit target; with padding 6 and a hit
     * target of 20, depth 2 gives 2*(6+10)=32.
     */
    private static int indent(UiContext ctx, int depth) {
        return depth * (ctx.layoutPadding() + ctx.density().minHitTarget() / 2);
    }
}
