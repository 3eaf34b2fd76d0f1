/*
 * Toggle chip with an optional dismiss mark on its right edge. Render colors the chip by selection
 * and hover. A click runs its own hit test, fires onDismiss in a right-edge zone, and otherwise
 * uses the base click to take focus before flipping the selection and marking data dirty.
 */
package com.melvatra.moderngui.widget;

import com.melvatra.moderngui.core.DirtyMask;
import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.principle.InteractionState;
import com.melvatra.moderngui.state.Observable;
import com.melvatra.moderngui.theme.UiText;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * 選択状態を切り替えるチップ。
 */
public final class ChipNode extends AbstractInteractiveNode {

    private final Component label;
    private final Observable<Boolean> selected;
    private final Consumer<UiContext> onDismiss;

    public ChipNode(Component label, Observable<Boolean> selected,
            Consumer<UiContext> onDismiss) {
        this.label = label;
        this.selected = selected;
        this.onDismiss = onDismiss;
    }

    @Override
    public void layout(UiContext ctx, int x, int y, int width, int height) {
        int h = Math.max(height, minHeight(ctx));
        bounds = new UiBounds(x, y, width, h);
    }

    @Override
    public void render(UiContext ctx, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        updateInteractionState(ctx, mouseX, mouseY);
        boolean active = Boolean.TRUE.equals(selected.get());
        int bg = active ? ctx.theme().accent() : ctx.theme().surfaceRaised();
        // Hover recolors only unselected chips; a selected chip stays accent.
        if (interactionState == InteractionState.HOVER && !active) {
            bg = ctx.theme().border();
        }
        graphics.fill(bounds.x(), bounds.y(), bounds.x() + bounds.width(), bounds.y() + bounds.height(), bg);
        int textColor = active ? 0xFFFFFFFF : ctx.theme().textPrimary();
        UiText.draw(ctx, graphics, label, bounds.x() + ctx.layoutPadding(), UiText.centeredY(ctx, bounds.y(), bounds.height()), textColor);
        if (onDismiss != null) {
            // The × glyph starts two paddings in from the right edge.
            int x = bounds.x() + bounds.width() - ctx.layoutPadding() * 2;
            UiText.draw(ctx, graphics, Component.literal("×"), x, UiText.centeredY(ctx, bounds.y(), bounds.height()), textColor);
        }
        drawFocusRing(ctx, graphics);
    }

    @Override
    public boolean onClick(UiContext ctx, double mouseX, double mouseY, int button) {
        // Unlike the base click, this checks the bounds, using truncated integer coordinates.
        if (!enabled || button != 0 || !bounds.contains((int) mouseX, (int) mouseY)) {
            return false;
        }
        // The dismiss zone starts three paddings from the right edge, wider than the glyph
        // position. With a right edge at 100 and padding 6, the zone begins at 82 and the glyph at
        // 88.
        int dismissX = bounds.x() + bounds.width() - ctx.layoutPadding() * 3;
        if (onDismiss != null && mouseX >= dismissX) {
            // The dismiss path returns without requesting focus or changing the selection.
            onDismiss.accept(ctx);
            return true;
        }
        if (!super.onClick(ctx, mouseX, mouseY, button)) {
            return false;
        }
        // Null counts as unselected, so the first toggle sets it to true.
        selected.set(!Boolean.TRUE.equals(selected.get()));
        ctx.host().markDirty(DirtyMask.DATA);
        return true;
    }
}
