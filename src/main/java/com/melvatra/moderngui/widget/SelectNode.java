/*
 * Shows the current choice from a fixed list of options and, when clicked, opens a popover holding
 * one button per option. The chosen index lives in a shared observable: rendering reads it to pick
 * the text, and each popover button writes it, calls the optional change callback, marks data
 * dirty and closes the popover. The node itself serves as the popover's anchor, so the popover is
 * placed against the bounds from the latest layout.
 */
package com.melvatra.moderngui.widget;

import com.melvatra.moderngui.core.DirtyMask;
import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.layout.ColumnLayoutNode;
import com.melvatra.moderngui.overlay.PopoverAnchor;
import com.melvatra.moderngui.principle.InformationRegion;
import com.melvatra.moderngui.state.Observable;
import com.melvatra.moderngui.theme.UiText;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public final class SelectNode extends AbstractInteractiveNode implements PopoverAnchor {

    private final Component label;
    private final List<Component> options;
    private final Observable<Integer> selectedIndex;
    private final Consumer<Integer> onChange;

    public SelectNode(Component label, List<Component> options, Observable<Integer> selectedIndex, Consumer<Integer> onChange) {
        this.label = label;
        this.options = options;
        this.selectedIndex = selectedIndex;
        this.onChange = onChange;
    }

    @Override
    public void layout(UiContext ctx, int x, int y, int width, int height) {
        // The height grows to at least the minimum height, but the given width is kept as is.
        int h = Math.max(height, minHeight(ctx));
        this.bounds = new UiBounds(x, y, width, h);
    }

    @Override
    public void render(UiContext ctx, GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        updateInteractionState(ctx, mouseX, mouseY);
        // Render as a button-like field
        g.fill(bounds.x(), bounds.y(), bounds.x() + bounds.width(), bounds.y() + bounds.height(), fillColor(ctx));
        // A null index becomes -1, so an unset selection shows the label as placeholder text; an
        // index past the end of the list does the same.
        int idx = selectedIndex.get() == null ? -1 : selectedIndex.get();
        Component value = (idx >= 0 && idx < options.size()) ? options.get(idx) : label;
        UiText.draw(ctx, g,
                value,
                bounds.x() + ctx.layoutPadding(), UiText.centeredY(ctx, bounds.y(), bounds.height()),
                ctx.theme().textPrimary());
        drawFocusRing(ctx, g);
    }

    @Override
    public boolean onClick(UiContext ctx, double mouseX, double mouseY, int button) {
        // The popover opens only when the superclass accepts the click.
        if (!super.onClick(ctx, mouseX, mouseY, button)) {
            return false;
        }
        ctx.host().overlays().openPopover(this, buildPopover(ctx));
        return true;
    }

    private UiNode buildPopover(UiContext ctx) {
        ColumnLayoutNode col = new ColumnLayoutNode(InformationRegion.OVERLAY);
        for (int i = 0; i < options.size(); i++) {
            final int idx = i;
            // Each button captures its own copy of the loop index, so option 2 always writes 2.
            // The popover closes last, after the value, the callback and the dirty flag are
            // updated.
            ButtonNode option = new ButtonNode(options.get(i), c -> {
                selectedIndex.set(idx);
                if (onChange != null) {
                    onChange.accept(idx);
                }
                c.host().markDirty(DirtyMask.DATA);
                c.host().overlays().closePopover();
            });
            col.add(option);
        }
        return col;
    }

    @Override
    public UiBounds anchorBounds() {
        // Returns the bounds from the latest layout, so the popover follows the field if it moves.
        return bounds;
    }
}
