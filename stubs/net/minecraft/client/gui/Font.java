package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Stand-in for the game's font: a line height of 9 and about 6 units a character, with narrower
 * spaces and thin letters. GuiGraphics draws the glyphs with a system font at these advances.
 */
public final class Font {
    public final int lineHeight = 9;

    /** Width of one character, its spacing included. */
    public static int advance(int codePoint) {
        if ("il!.,:;|'".indexOf(codePoint) >= 0) {
            return 2;
        }
        if (" tI[]()".indexOf(codePoint) >= 0) {
            return 4;
        }
        return 6;
    }

    public int width(String text) {
        return text.codePoints().map(Font::advance).sum();
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(text.toString());
    }

    /**
     * Wraps at spaces so that no line is wider than maxWidth; a word longer than a line is cut.
     */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ", -1)) {
                String joined = line.isEmpty() ? word : line + " " + word;
                if (width(joined) <= maxWidth) {
                    line = joined;
                    continue;
                }
                if (!line.isEmpty()) {
                    lines.add(new FormattedCharSequence(line));
                }
                while (width(word) > maxWidth && word.length() > 1) {
                    int cut = 1;
                    while (cut < word.length() - 1 && width(word.substring(0, cut + 1)) <= maxWidth) {
                        cut++;
                    }
                    lines.add(new FormattedCharSequence(word.substring(0, cut)));
                    word = word.substring(cut);
                }
                line = word;
            }
            lines.add(new FormattedCharSequence(line));
        }
        return lines;
    }
}
