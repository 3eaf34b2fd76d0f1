/*
 * Lets the user set a fraction between 0 and 1 by clicking or dragging along a horizontal track,
 * with an optional label above it showing the value as a percent. A left click inside the bounds
 * starts a drag and sets the value at once. Drag events then keep updating it until the left
 * button is released. Each update writes the shared observable, calls the optional callback, and
 * marks both data and paint dirty. Every read and write passes through a clamp, so null or
 * out-of-range values draw as 0 or 1.
 */
package com.melvatra.moderngui.widget;

import com.melvatra.moderngui.core.DirtyMask;
import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.state.Observable;
import com.melvatra.moderngui.theme.UiShapes;
import com.melvatra.moderngui.theme.UiText;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public final class SliderNode extends AbstractInteractiveNode {

    private final Component label;
    private final Observable<Double> value;
    private final Consumer<Double> onChange;

    /**
     * True only between an accepted left click and the next left-button release; drags are ignored
     * otherwise.
     */
    private boolean dragging = false;

    public SliderNode(Component label, Observable<Double> value, Consumer<Double> onChange) {
        this.label = label;
        this.value = value;
        this.onChange = onChange;
    }

    @Override
    public void layout(UiContext ctx, int x, int y, int width, int height) {
        // Adds one line height above the control's minimum height to make room for the label row.
        int h = Math.max(height, minHeight(ctx) + ctx.lineHeight());
        this.bounds = new UiBounds(x, y, width, h);
    }

    @Override
    public void render(UiContext ctx, GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        updateInteractionState(ctx, mouseX, mouseY);
        double v = clamp(value.get());
        if (label != null) {
            UiText.draw(ctx, g,
                    Component.literal(label.getString() + " " + Math.round(v * 100) + "%"),
                    bounds.x(), bounds.y(), ctx.theme().textSecondary());
        }
        // The track starts 4 pixels below the label row and is at least 8 pixels tall.
        int trackY = bounds.y() + ctx.lineHeight() + 4;
        int trackH = Math.max(8, minHeight(ctx) - 4);
        int trackX = bounds.x();
        int trackW = bounds.width();
        // The corner radius is capped at half the track height so the rounded ends never overlap.
        int r = Math.min(ctx.theme().cornerRadius(), trackH / 2);

        UiShapes.fillRounded(g, trackX, trackY, trackW, trackH, ctx.theme().surface(), r);
        // Fill width is track width times the value, with at least 2 pixels so an empty slider
        // still shows a sliver. For example, a 200 pixel track at 0.5 gives 100.
        int fillW = Math.max(2, (int) (trackW * v));
        UiShapes.fillRounded(g, trackX, trackY, fillW, trackH, ctx.theme().accent(), r);

        // The 8 pixel thumb is centred on the end of the fill and sticks 2 pixels above and below
        // the track.
        int thumbX = trackX + fillW - 4;
        g.fill(thumbX, trackY - 2, thumbX + 8, trackY + trackH + 2, ctx.theme().accentHover());
        drawFocusRing(ctx, g);
    }

    @Override
    public boolean onClick(UiContext ctx, double mouseX, double mouseY, int button) {
        // Hit testing and the enabled and left-button checks happen here, before the superclass
        // sees the click.
        if (enabled && button == 0 && bounds.contains((int) mouseX, (int) mouseY)) {
            if (!super.onClick(ctx, mouseX, mouseY, button)) {
                return false;
            }
            dragging = true;
            setValueFromMouse(ctx, mouseX);
            return true;
        }
        return false;
    }

    @Override
    public boolean onMouseDragged(UiContext ctx, double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (enabled && dragging && button == 0) {
            setValueFromMouse(ctx, mouseX);
            return true;
        }
        return false;
    }

    @Override
    public boolean onMouseReleased(UiContext ctx, double mouseX, double mouseY, int button) {
        if (button != 0) {
            return false;
        }
        // Reports the release as handled only if this slider was dragging, so other nodes still
        // get releases for their own drags.
        boolean wasDragging = dragging;
        dragging = false;
        return wasDragging;
    }

    private void setValueFromMouse(UiContext ctx, double mouseX) {
        int trackX = bounds.x();
        // A width of at least 1 keeps the division defined when the slider has zero width.
        int trackW = Math.max(1, bounds.width());
        // Maps the mouse position to a fraction of the track. With trackX 10, width 200 and mouseX
        // 60, that gives 0.25. Points left or right of the track clamp to 0 or 1.
        double v = clamp((mouseX - trackX) / trackW);
        value.set(v);
        if (onChange != null) {
            onChange.accept(v);
        }
        ctx.host().markDirty(DirtyMask.DATA);
        ctx.host().markDirty(DirtyMask.PAINT);
    }

    private static double clamp(Double v) {
        if (v == null) {
            return 0D;
        }
        return Math.max(0D, Math.min(1D, v));
    }
}
