/*
 * Contract for ambient overlay layers such as tooltips. By default layout and render do nothing, a
 * point hits when it lies in bounds(), and clicks and keys are left unhandled by returning false.
 */
package com.melvatra.moderngui.overlay;

import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;

import net.minecraft.client.gui.GuiGraphics;

/** Ambient overlay layer, such as a tooltip. */
public interface OverlayLayer {
    UiBounds bounds();

    default void layout(int screenWidth, int screenHeight) {}

    default void render(UiContext ctx, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}

    default boolean hitTest(int mouseX, int mouseY) {
        return bounds().contains(mouseX, mouseY);
    }

    default boolean onClick(UiContext ctx, double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean onKeyPressed(UiContext ctx, int keyCode, int scanCode, int modifiers) {
        return false;
    }
}
