/*
 * Holds text and a cursor, edits them on typed characters and six key codes, and reports each
 * change to the responder; unlike the game's field, it keeps no selection and does not scroll.
 */
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for the game's one-line text field. While empty and unfocused it shows its message
 * as a grey hint, so the field can be found on screen.
 */
public class EditBox {
    private final Font font;
    private final Component message;
    private int x;
    private int y;
    private int width;
    private int height;
    private String value = "";
    private int cursor;
    private boolean focused;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /**
     * The game's field cuts text to its maximum length, 32 by default, but this stub keeps all of
     * it.
     */
    public void setValue(String text) {
        value = text;
        cursor = text.length();
        changed();
    }

    public String getValue() {
        return value;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isFocused() {
        return focused;
    }

    public boolean charTyped(char codePoint, int modifiers) {
        if (!focused || Character.isISOControl(codePoint)) {
            return false;
        }
        value = value.substring(0, cursor) + codePoint + value.substring(cursor);
        cursor++;
        changed();
        return true;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!focused) {
            return false;
        }
        switch (keyCode) {
            case 259 -> {
                if (cursor > 0) {
                    value = value.substring(0, cursor - 1) + value.substring(cursor);
                    cursor--;
                    changed();
                }
            }
            case 261 -> {
                if (cursor < value.length()) {
                    value = value.substring(0, cursor) + value.substring(cursor + 1);
                    changed();
                }
            }
            case 262 -> cursor = Math.min(value.length(), cursor + 1);
            case 263 -> cursor = Math.max(0, cursor - 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = value.length();
            default -> {
                return false;
            }
        }
        return true;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(x, y, x + width, y + height, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        int textY = y + (height - font.lineHeight) / 2 + 1;
        if (value.isEmpty() && !focused) {
            graphics.drawString(font, message, x + 4, textY, 0xFF707070, false);
            return;
        }
        graphics.drawString(font, Component.literal(value), x + 4, textY, 0xFFE0E0E0, false);
        if (focused) {
            int cursorX = x + 4 + font.width(value.substring(0, cursor));
            graphics.fill(cursorX, textY - 1, cursorX + 1, textY + font.lineHeight, 0xFFD0D0D0);
        }
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    private void changed() {
        if (responder != null) {
            responder.accept(value);
        }
    }
}
