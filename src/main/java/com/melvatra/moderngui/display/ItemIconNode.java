/*
 * Renders one item stack as a square icon whose side is the density's minimum hit target, and
 * offers static size helpers for laying out rows of such icons. Render takes one of three paths.
 * An empty stack gets a raised placeholder, and a plain surface fill is drawn while an overlay
 * blocks the content pointer outside the overlay region. Otherwise the item is drawn scaled and
 * clipped to its square.
 */
package com.melvatra.moderngui.display;

import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.principle.InformationRegion;
import com.melvatra.moderngui.theme.UiScissor;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

public final class ItemIconNode implements UiNode {
    private final ItemStack stack;
    private UiBounds bounds = UiBounds.EMPTY;

    public ItemIconNode(ItemStack stack) {
        // A null stack is stored as ItemStack.EMPTY, so render never has to check for null.
        this.stack = stack == null ? ItemStack.EMPTY : stack;
    }

    /** Square icon size; matches the minimum hit target. */
    public static int iconSize(UiContext ctx) {
        return ctx.density().minHitTarget();
    }

    /** Gap between icon columns. */
    public static int horizontalGap(UiContext ctx) {
        return ctx.layoutGap();
    }

    /** Icon size plus one gap. */
    public static int slotWidth(UiContext ctx) {
        return iconSize(ctx) + horizontalGap(ctx);
    }

    /** Icon size with a gap on each side. */
    public static int widthBetweenAdornments(UiContext ctx) {
        // With gap 4 and icon size 20 this gives 28, one gap more than slotWidth.
        return horizontalGap(ctx) + iconSize(ctx) + horizontalGap(ctx);
    }

    @Override
    public UiBounds bounds() {
        return bounds;
    }

    @Override
    public List<UiNode> children() {
        return Collections.emptyList();
    }

    @Override
    public void layout(UiContext ctx, int x, int y, int width, int height) {
        int size = iconSize(ctx);
        // The offered width and height are ignored, and the bounds are always one icon square.
        bounds = new UiBounds(x, y, size, size);
    }

    @Override
    public void render(UiContext ctx, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (stack.isEmpty()) {
            graphics.fill(bounds.x(), bounds.y(), bounds.x() + bounds.width(), bounds.y() + bounds.height(),
                    ctx.theme().surfaceRaised());
            return;
        }
        if (shouldSkipIconRender(ctx)) {
            graphics.fill(bounds.x(), bounds.y(), bounds.x() + bounds.width(), bounds.y() + bounds.height(),
                    ctx.theme().surface());
            return;
        }
        int x = bounds.x();
        int y = bounds.y();
        int size = bounds.width();
        // The scissor clips the scaled item and its decorations to the square. It is disabled only
        // after the pose is popped, and the push and pop must stay paired.
        UiScissor.enableLogical(graphics, ctx, x, y, size, size);
        graphics.pose().pushPose();
        graphics.pose().translate(x, y, 0.0f);
        // Items render on a 16-pixel base, so a size of 24 gives a scale of 1.5.
        float itemScale = size / 16.0f;
        graphics.pose().scale(itemScale, itemScale, 1.0f);
        graphics.renderItem(stack, 0, 0);
        graphics.renderItemDecorations(ctx.font(), stack, 0, 0);
        graphics.pose().popPose();
        UiScissor.disable(graphics);
    }

    /**
     * Outside the overlay region, item rendering is skipped while an overlay blocks the content pointer.
     */
    static boolean shouldSkipIconRender(UiContext ctx) {
        return ctx.activeRegion() != InformationRegion.OVERLAY
                && ctx.host().overlays().blocksContentPointer();
    }
}
