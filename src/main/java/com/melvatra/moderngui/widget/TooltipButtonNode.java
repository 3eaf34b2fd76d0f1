/*
 * Button that draws itself as usual and then, on each frame the pointer lies inside its bounds,
 * asks the host's tooltip layer to show its tooltip.
 */
package com.melvatra.moderngui.widget;

import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.overlay.TooltipDirector;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Button with an attached tooltip shown on hover. */
public final class TooltipButtonNode extends ButtonNode {
    private final Component tooltip;

    public TooltipButtonNode(Component label, Component tooltip, Consumer<UiContext> onPress) {
        super(label, onPress);
        this.tooltip = tooltip;
    }

    @Override
    public void render(UiContext ctx, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(ctx, graphics, mouseX, mouseY, partialTick);
        TooltipDirector tooltipLayer = ctx.host().overlays().tooltipLayer();
        if (bounds().contains(mouseX, mouseY)) {
            // The anchor sits at the horizontal centre, 4 pixels above the top edge; a button at
            // x=10, y=50 with width 60 anchors at (40, 46).
            int anchorX = bounds().x() + bounds().width() / 2;
            int anchorY = bounds().y() - 4;
            tooltipLayer.show(tooltip, anchorX, anchorY);
        }
    }
}
