package com.melvatra.moderngui;

import static org.junit.jupiter.api.Assertions.fail;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.awt.image.BufferedImage;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.DrawnText;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.neoforged.fml.loading.ClientModLoader;

/**
 * Drives the current screen as the stand-in client does, in an 854x480 window at GUI scale 2:
 * commands through the loaded dispatcher, then the screen's own input, tick and render methods.
 * Points are in GUI-scaled units, as the client hands them to screens.
 */
public final class Client {
    /** The game's key codes that the tests press. */
    public static final int ESCAPE = 256;
    public static final int TAB = 258;
    public static final int BACKSPACE = 259;
    public static final int LEFT = 263;

    public static final CommandDispatcher<CommandSourceStack> DISPATCHER = load();

    public final Minecraft minecraft = Minecraft.getInstance();
    public GuiGraphics frame;
    private BufferedImage image;
    private int mouseX;
    private int mouseY;

    private static CommandDispatcher<CommandSourceStack> load() {
        try {
            return ClientModLoader.load();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs a typed client command, such as "moderngui overlay", and draws the first frame. */
    public static Client run(String command) throws CommandSyntaxException {
        Client client = new Client();
        DISPATCHER.execute(command, new CommandSourceStack());
        client.render();
        return client;
    }

    /** Shows a screen on the client, as a mod does with setScreen, and draws the first frame. */
    public static Client show(Screen screen) {
        Client client = new Client();
        client.minecraft.setScreen(screen);
        client.render();
        return client;
    }

    public Screen screen() {
        return minecraft.screen;
    }

    public GuiGraphics render() {
        image = new BufferedImage(854, 480, BufferedImage.TYPE_INT_RGB);
        frame = new GuiGraphics(image, 2);
        if (screen() != null) {
            screen().render(frame, mouseX, mouseY, 1f);
        }
        return frame;
    }

    /** Colour of the pixel under a point. */
    public int colorAt(double x, double y) {
        return image.getRGB((int) (x * 2), (int) (y * 2)) | 0xFF000000;
    }

    public boolean shows(String text) {
        return frame.drawnTexts().stream().anyMatch(t -> t.text().equals(text));
    }

    /** The last string drawn that equals the given text, else the last that starts with it. */
    public DrawnText find(String text) {
        List<DrawnText> texts = frame.drawnTexts();
        for (int i = texts.size() - 1; i >= 0; i--) {
            if (texts.get(i).text().equals(text)) {
                return texts.get(i);
            }
        }
        for (int i = texts.size() - 1; i >= 0; i--) {
            if (texts.get(i).text().startsWith(text)) {
                return texts.get(i);
            }
        }
        return fail("not on screen: " + text + " in " + texts.stream().map(DrawnText::text).toList());
    }

    /** The first string drawn that equals the given text at or right of x. */
    public DrawnText find(String text, double fromX) {
        return frame.drawnTexts().stream().filter(t -> t.text().equals(text) && t.x() >= fromX).findFirst()
                .orElseGet(() -> fail("not on screen right of " + fromX + ": " + text));
    }

    public String line(String start) {
        return find(start).text();
    }

    public Client click(String label) {
        DrawnText text = find(label);
        return clickAt(text.x() + 2, text.centerY());
    }

    /** Clicks the first string drawn that equals the label, such as a top tab over a page's own. */
    public Client clickFirst(String label) {
        DrawnText text = find(label, 0);
        return clickAt(text.x() + 2, text.centerY());
    }

    public Client clickAt(double x, double y) {
        moveTo(x, y);
        screen().mouseClicked(x, y, 0);
        screen().mouseReleased(x, y, 0);
        render();
        return this;
    }

    public Client drag(double fromX, double fromY, double toX, double toY) {
        moveTo(fromX, fromY);
        screen().mouseClicked(fromX, fromY, 0);
        screen().mouseDragged(toX, toY, 0, toX - fromX, toY - fromY);
        screen().mouseReleased(toX, toY, 0);
        moveTo(toX, toY);
        render();
        return this;
    }

    public Client scroll(double x, double y, double amount) {
        screen().mouseScrolled(x, y, 0, amount);
        render();
        return this;
    }

    public Client hover(double x, double y) {
        moveTo(x, y);
        render();
        return this;
    }

    public Client type(String text) {
        for (char c : text.toCharArray()) {
            screen().charTyped(c, 0);
        }
        render();
        return this;
    }

    public Client key(int keyCode, int modifiers) {
        screen().keyPressed(keyCode, 0, modifiers);
        render();
        return this;
    }

    public Client ticks(int count) {
        for (int i = 0; i < count; i++) {
            screen().tick();
        }
        render();
        return this;
    }

    private void moveTo(double x, double y) {
        mouseX = (int) x;
        mouseY = (int) y;
        screen().mouseMoved(x, y);
    }
}
