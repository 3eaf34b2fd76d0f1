/*
 * Draws an EditBox at the context's text scale by translating and scaling the pose. It then sizes
 * the box and converts the mouse position into that scaled local space.
 */
package com.melvatra.moderngui.theme;

import com.melvatra.moderngui.core.UiContext;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;

public final class UiEditBoxes {

	private UiEditBoxes() {}

	public static void layout(EditBox box, UiContext ctx, int width, int height) {
		float scale = ctx.typography().textScale();
		box.setX(0);
		box.setY(0);
		// Sizes are divided by scale because the pose multiplies them back, so a width of 200 at
		// scale 2 gives 100, and the width never drops below 8.
		box.setWidth(Math.max(8, Math.round(width / scale)));
		box.setHeight(Math.max(ctx.lineHeight(), Math.round(height / scale)));
	}

	public static void render(
			UiContext ctx,
			GuiGraphics graphics,
			EditBox box,
			int x,
			int y,
			int width,
			int height,
			int mouseX,
			int mouseY,
			float partialTick
	) {
		float scale = ctx.typography().textScale();
		PoseStack pose = graphics.pose();
		pose.pushPose();
		pose.translate(x, y, 0.0f);
		pose.scale(scale, scale, 1.0f);
		layout(box, ctx, width, height);
		int localMouseX = Math.round((mouseX - x) / scale);
		int localMouseY = Math.round((mouseY - y) / scale);
		box.render(graphics, localMouseX, localMouseY, partialTick);
		pose.popPose();
	}
}
