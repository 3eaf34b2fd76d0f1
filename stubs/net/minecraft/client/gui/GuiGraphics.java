package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for the game's GUI drawing surface. It paints into a BufferedImage at the window's
 * GUI scale: coordinates pass through the pose, then GUI-scaled units are multiplied by the scale
 * to reach pixels. Every string drawn is kept with its place in GUI-scaled units (the space of
 * mouse events), so a caller can find a label on screen.
 */
public final class GuiGraphics {
    /** A string as drawn: position and size in GUI-scaled units. */
    public record DrawnText(String text, double x, double y, double width, double height) {
        public double centerY() {
            return y + height / 2;
        }
    }

    private static final java.awt.Font GLYPHS = new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 9);
    private static final int ITEM_PLACEHOLDER = 0xFF8B8B8B;

    private final BufferedImage image;
    private final int[] pixels;
    private final double guiScale;
    private final PoseStack pose = new PoseStack();
    /** Scissor rectangles in pixels, innermost on top. */
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final List<DrawnText> texts = new ArrayList<>();

    /** The image must be of TYPE_INT_RGB. */
    public GuiGraphics(BufferedImage image, double guiScale) {
        this.image = image;
        this.pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
        this.guiScale = guiScale;
    }

    public PoseStack pose() {
        return pose;
    }

    public List<DrawnText> drawnTexts() {
        return texts;
    }

    /** Fills the rectangle between two corners, in either order, blending by the colour's alpha. */
    public void fill(int x0, int y0, int x1, int y1, int color) {
        int px0 = toPixelX(Math.min(x0, x1));
        int px1 = toPixelX(Math.max(x0, x1));
        int py0 = toPixelY(Math.min(y0, y1));
        int py1 = toPixelY(Math.max(y0, y1));
        int[] clip = clip();
        px0 = Math.max(px0, clip[0]);
        py0 = Math.max(py0, clip[1]);
        px1 = Math.min(px1, clip[2]);
        py1 = Math.min(py1, clip[3]);
        int alpha = color >>> 24;
        if (alpha == 0) {
            return;
        }
        int stride = image.getWidth();
        for (int py = py0; py < py1; py++) {
            for (int i = py * stride + px0, end = py * stride + px1; i < end; i++) {
                pixels[i] = alpha == 255 ? color : blend(pixels[i], color, alpha);
            }
        }
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.toString(), x, y, color);
    }

    private int drawString(Font font, String text, int x, int y, int color) {
        double guiX = pose.transformX(x);
        double guiY = pose.transformY(y);
        double size = pose.scaleX();
        int[] clip = clip();
        int px = toPixel(guiX);
        int py = toPixel(guiY);
        if (px >= clip[0] && px < clip[2] && py >= clip[1] && py < clip[3] && !text.isEmpty()) {
            texts.add(new DrawnText(text, guiX, guiY, font.width(text) * size, font.lineHeight * size));
        }
        Graphics2D g = image.createGraphics();
        g.setClip(clip[0], clip[1], clip[2] - clip[0], clip[3] - clip[1]);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g.setComposite(AlphaComposite.SrcOver);
        g.setColor(new Color(color, true));
        g.setFont(GLYPHS);
        g.transform(new AffineTransform(size * guiScale, 0, 0, size * guiScale, guiX * guiScale, guiY * guiScale));
        int cursor = 0;
        for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
            g.drawString(new String(Character.toChars(text.codePointAt(i))), cursor, 8);
            cursor += Font.advance(text.codePointAt(i));
        }
        g.dispose();
        return x + cursor;
    }

    /** Clips later drawing to a rectangle in GUI-scaled units that the pose does not move. */
    public void enableScissor(int x0, int y0, int x1, int y1) {
        int[] outer = clip();
        scissors.push(new int[]{
            Math.max(outer[0], toPixel(x0)),
            Math.max(outer[1], toPixel(y0)),
            Math.min(outer[2], toPixel(x1)),
            Math.min(outer[3], toPixel(y1))
        });
    }

    public void disableScissor() {
        scissors.pop();
    }

    /** No item art exists here: an item shows as a blank 16-unit placeholder square. */
    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            fill(x, y, x + 16, y + 16, ITEM_PLACEHOLDER);
        }
    }

    /** A single item carries no count or durability bar, so nothing is drawn over it. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
    }

    private int[] clip() {
        int[] top = scissors.peek();
        return top != null ? top : new int[]{0, 0, image.getWidth(), image.getHeight()};
    }

    private int toPixelX(int x) {
        return Math.max(0, Math.min(image.getWidth(), toPixel(pose.transformX(x))));
    }

    private int toPixelY(int y) {
        return Math.max(0, Math.min(image.getHeight(), toPixel(pose.transformY(y))));
    }

    /** A place in GUI-scaled units, rounded to the nearest pixel. */
    private int toPixel(double gui) {
        return (int) Math.round(gui * guiScale);
    }

    private static int blend(int dst, int src, int alpha) {
        int inv = 255 - alpha;
        int r = (((src >> 16) & 0xFF) * alpha + ((dst >> 16) & 0xFF) * inv) / 255;
        int g = (((src >> 8) & 0xFF) * alpha + ((dst >> 8) & 0xFF) * inv) / 255;
        int b = ((src & 0xFF) * alpha + (dst & 0xFF) * inv) / 255;
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
}
