/*
 * Helpers that draw and measure text at the context's text scale. The measuring methods wrap at
 * the same width as drawWrapped, which is maxWidth divided by the scale, and they clamp their
 * results to at least 1.
 */
package com.melvatra.moderngui.theme;

import com.melvatra.moderngui.core.UiContext;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class UiText {

	private UiText() {}

	public static void draw(UiContext ctx, GuiGraphics graphics, Component text, int x, int y, int color) {
		float scale = ctx.typography().textScale();
		// Scales up to 1.01 draw directly and skip the pose push, scale and pop.
		if (scale <= 1.01f) {
			graphics.drawString(ctx.font(), text, x, y, color, false);
			return;
		}
		PoseStack pose = graphics.pose();
		pose.pushPose();
		pose.translate(x, y, 0.0f);
		pose.scale(scale, scale, 1.0f);
		graphics.drawString(ctx.font(), text, 0, 0, color, false);
		pose.popPose();
	}

	public static void drawWrapped(UiContext ctx, GuiGraphics graphics, Component text, int x, int y, int maxWidth, int color) {
		float scale = ctx.typography().textScale();
		// Wrapping happens in unscaled font units, so a maxWidth of 200 at scale 2 wraps at 100,
		// and the limit never falls below 8.
		int logicalMax = Math.max(8, Math.round(maxWidth / scale));
		List<FormattedCharSequence> lines = ctx.font().split(text, logicalMax);
		int lineHeight = ctx.lineHeight();
		PoseStack pose = graphics.pose();
		pose.pushPose();
		pose.translate(x, y, 0.0f);
		if (scale > 1.01f) {
			pose.scale(scale, scale, 1.0f);
		}
		for (int i = 0; i < lines.size(); i++) {
			// Rows sit round(lineHeight / scale) apart in pose units; at scale 2 with a lineHeight
			// of 18 that is 9, which the pose scales back to 18.
			graphics.drawString(ctx.font(), lines.get(i), 0, i * Math.round(lineHeight / scale), color, false);
		}
		pose.popPose();
	}

	public static int wrappedWidth(UiContext ctx, Component text, int maxWidth) {
		float scale = ctx.typography().textScale();
		int logicalMax = Math.max(8, Math.round(maxWidth / scale));
		List<FormattedCharSequence> lines = ctx.font().split(text, logicalMax);
		int widest = 0;
		for (FormattedCharSequence line : lines) {
			widest = Math.max(widest, ctx.font().width(line));
		}
		// The widest wrapped line is measured in font units and scaled back to screen pixels, so
		// 90 at scale 2 gives 180.
		return Math.max(1, Math.round(widest * scale));
	}

	public static int wrappedLineCount(UiContext ctx, Component text, int maxWidth) {
		float scale = ctx.typography().textScale();
		int logicalMax = Math.max(8, Math.round(maxWidth / scale));
		return Math.max(1, ctx.font().split(text, logicalMax).size());
	}

	public static int wrappedHeight(UiContext ctx, Component text, int maxWidth) {
		return wrappedLineCount(ctx, text, maxWidth) * ctx.lineHeight();
	}

	public static int centeredY(UiContext ctx, int boundsY, int boundsHeight) {
		int lineHeight = ctx.lineHeight();
		// Offsets by half the spare height, so bounds of 24 with a line of 18 give +3, and text
		// taller than the bounds gets no negative offset.
		return boundsY + Math.max(0, (boundsHeight - lineHeight) / 2);
	}

	public static int width(UiContext ctx, Component text) {
		return Math.max(1, Math.round(ctx.font().width(text) * ctx.typography().textScale()));
	}
}
