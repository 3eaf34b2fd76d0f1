package net.minecraft.network.chat;

/**
 * Stand-in for the game's text component: a plain, unstyled string.
 */
public final class Component {
    private static final Component EMPTY = new Component("");

    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public static Component empty() {
        return EMPTY;
    }

    public String getString() {
        return text;
    }
}
