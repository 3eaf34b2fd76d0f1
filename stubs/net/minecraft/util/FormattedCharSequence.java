package net.minecraft.util;

/**
 * Stand-in for the game's formatted character run: one wrapped line of plain text, as
 * Font.split hands it out.
 */
public final class FormattedCharSequence {
    private final String text;

    public FormattedCharSequence(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
