/*
 * Checkbox bound to an Observable<Boolean>. Render draws a square box, with an inner accent square
 * when the value is TRUE, and the label after it. A click flips the value, notifies onChange and
 * marks data dirty.
 */
package com.melvatra.moderngui.widget;

import com.melvatra.moderngui.core.DirtyMask;
import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.state.Observable;
import com.melvatra.moderngui.theme.UiText;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * チェックボックスノード。
 */
public final class CheckboxNode extends AbstractInteractiveNode {

    private final Component label;
    private final Observable<Boolean> value;
    private final Consumer<Boolean> onChange;

    public CheckboxNode(Component label, Observable<Boolean> value, Consumer<Boolean> onChange) {
        this.label = label;
        this.value = value;
        this.onChange = onChange;
    }

    @Override
    public void layout(UiContext ctx, int x, int y, int width, int height) {
        int h = Math.max(height, minHeight(ctx));
        bounds = new UiBounds(x, y, width, h);
    }

    @Override
    public void render(UiContext ctx, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        updateInteractionState(ctx, mouseX, mouseY);
        // The box side is the minimum hit height minus 4, capped at 16. For example, minHeight 24
        // gives 16, and 18 gives 14.
        int box = Math.min(minHeight(ctx) - 4, 16);
        // Centers the box vertically within the bounds.
        int boxY = bounds.y() + (bounds.height() - box) / 2;
        graphics.fill(bounds.x(), boxY, bounds.x() + box, boxY + box, fillColor(ctx));
        // A null value counts as unchecked.
        if (Boolean.TRUE.equals(value.get())) {
            graphics.fill(bounds.x() + 3, boxY + 3, bounds.x() + box - 3, boxY + box - 3, ctx.theme().accent());
        }
        UiText.draw(
                ctx,
                graphics,
                label,
                bounds.x() + box + ctx.layoutGap(),
                UiText.centeredY(ctx, bounds.y(), bounds.height()),
                ctx.theme().textPrimary());
        drawFocusRing(ctx, graphics);
    }

    @Override
    public boolean onClick(UiContext ctx, double mouseX, double mouseY, int button) {
        if (!super.onClick(ctx, mouseX, mouseY, button)) {
            return false;
        }
        // Null counts as false, so clicking a null value sets it to true.
        boolean next = !Boolean.TRUE.equals(value.get());
        value.set(next);
        if (onChange != null) {
            onChange.accept(next);
        }
        // Marked after both the value update and the callback, so the host sees the final data.
        ctx.host().markDirty(DirtyMask.DATA);
        return true;
    }
}
