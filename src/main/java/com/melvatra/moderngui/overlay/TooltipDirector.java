/*
 * Ambient tooltip layer that draws only for the frame in which show was called. The caller
 * advances the frame with beginFrame and calls show during that frame. Render then draws a wrapped
 * text box above the anchor, while a render in a later frame without a new show drops the text.
 */
package com.melvatra.moderngui.overlay;

import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.theme.UiShapes;
import com.melvatra.moderngui.theme.UiText;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Tooltip layer; a tooltip is drawn only in the frame in which it was shown. */
public final class TooltipDirector implements OverlayLayer {
    private Component text = null;
    private int anchorX;
    private int anchorY;
    private int screenWidth;
    private int screenHeight;
    private int frameId = 0;
    /**
     * -1 never equals frameId, which starts at 0 and only increases, so a cleared tooltip never
     * counts as current.
     */
    private int shownFrame = -1;

    public void beginFrame() {
        frameId++;
    }

    public void show(Component text, int anchorX, int anchorY) {
        this.text = text;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.shownFrame = frameId;
    }

    public void clear() {
        this.text = null;
        this.shownFrame = -1;
    }

    @Override
    public UiBounds bounds() {
        // The hit area is a fixed 200 by 24 box ending at the anchor's y, empty while no text is
        // held.
        return text == null ? UiBounds.EMPTY : new UiBounds(anchorX, anchorY - 24, 200, 24);
    }

    @Override
    public void layout(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    @Override
    public void render(UiContext ctx, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (shownFrame != frameId || text == null) {
            text = null;
            return;
        }
        int maxTextWidth = Math.min(260, screenWidth - 16);
        int textWidth = UiText.wrappedWidth(ctx, text, maxTextWidth - 16);
        int lineCount = UiText.wrappedLineCount(ctx, text, maxTextWidth - 16);
        int lineHeight = ctx.lineHeight();
        int boxHeight = lineCount * lineHeight + 12;
        int width = Math.min(maxTextWidth, textWidth + 16);
        int x = Math.min(anchorX, screenWidth - width - 4);
        int y = Math.max(4, anchorY - boxHeight - 4);

        PoseStack pose = graphics.pose();
        pose.pushPose();
        // Moved forward on z so the box draws over earlier layers; popPose restores the pose.
        pose.translate(0f, 0f, 400f);
        UiShapes.fillRounded(graphics, x, y, width, boxHeight, ctx.theme().surfaceRaised(), ctx.theme().cornerRadius());
        UiText.drawWrapped(ctx, graphics, text, x + 8, y + 6, maxTextWidth - 16, ctx.theme().textPrimary());
        pose.popPose();
    }
}
