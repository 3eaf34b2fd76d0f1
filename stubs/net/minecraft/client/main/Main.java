/*
 * Runs a bare desktop client around the current screen: unlike the game's entry point, it ignores
 * its arguments, paints with Swing into one image instead of OpenGL, and makes screen calls on the
 * Swing event thread.
 */
package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.neoforged.fml.loading.ClientModLoader;

/**
 * Stand-in game client: it loads the mod through the stand-in loader, shows the current screen in
 * a Swing window, hands it the mouse and keyboard with the game's key codes, ticks it 20 times a
 * second, draws it about 60 times a second and runs lines typed on standard input that start with
 * '/' as client commands.
 */
public final class Main {
    private static final int WORLD_COLOR = 0xFF4A6B8A;
    /**
     * Keys missing from this table pass on their AWT code, which differs from the game's code for
     * keys such as F1.
     */
    private static final Map<Integer, Integer> KEYS = Map.ofEntries(
            Map.entry(KeyEvent.VK_ESCAPE, 256), Map.entry(KeyEvent.VK_ENTER, 257), Map.entry(KeyEvent.VK_TAB, 258),
            Map.entry(KeyEvent.VK_BACK_SPACE, 259), Map.entry(KeyEvent.VK_DELETE, 261), Map.entry(KeyEvent.VK_RIGHT, 262),
            Map.entry(KeyEvent.VK_LEFT, 263), Map.entry(KeyEvent.VK_DOWN, 264), Map.entry(KeyEvent.VK_UP, 265),
            Map.entry(KeyEvent.VK_HOME, 268), Map.entry(KeyEvent.VK_END, 269));

    private final Minecraft minecraft = Minecraft.getInstance();
    private final JFrame frame = new JFrame("Minecraft (stand-in client)");
    private final long start = System.nanoTime();
    private long ticks;
    private BufferedImage frameImage;
    private double mouseX;
    private double mouseY;

    private final JPanel view = new JPanel() {
        @Override
        protected void paintComponent(Graphics g) {
            g.drawImage(frameImage, 0, 0, null);
        }
    };

    public static void main(String[] args) throws Exception {
        CommandDispatcher<CommandSourceStack> dispatcher = ClientModLoader.load();
        Main client = new Main();
        SwingUtilities.invokeAndWait(client::open);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.startsWith("/")) {
                String command = line.substring(1);
                SwingUtilities.invokeAndWait(() -> {
                    try {
                        dispatcher.execute(command, new CommandSourceStack());
                    } catch (CommandSyntaxException e) {
                        System.out.println(e.getMessage());
                    }
                });
            }
        }
        System.exit(0);
    }

    private void open() {
        view.setPreferredSize(new Dimension(854, 480));
        view.setFocusable(true);
        view.setFocusTraversalKeysEnabled(false);
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                moveTo(e);
                withScreen(s -> s.mouseMoved(mouseX, mouseY));
            }

            @Override
            public void mousePressed(MouseEvent e) {
                view.requestFocusInWindow();
                moveTo(e);
                withScreen(s -> s.mouseClicked(mouseX, mouseY, button(e)));
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                double fromX = mouseX;
                double fromY = mouseY;
                moveTo(e);
                withScreen(s -> s.mouseDragged(mouseX, mouseY, button(e), mouseX - fromX, mouseY - fromY));
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                moveTo(e);
                withScreen(s -> s.mouseReleased(mouseX, mouseY, button(e)));
            }

            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                moveTo(e);
                // Horizontal scroll is always 0 here, while the game passes the sideways wheel or
                // trackpad offset.
                withScreen(s -> s.mouseScrolled(mouseX, mouseY, 0, -e.getPreciseWheelRotation()));
            }
        };
        view.addMouseListener(mouse);
        view.addMouseMotionListener(mouse);
        view.addMouseWheelListener(mouse);
        view.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                int key = KEYS.getOrDefault(e.getKeyCode(), e.getKeyCode());
                // The game passes the platform's scan code, but this stub passes the AWT key code
                // in its place.
                withScreen(s -> s.keyPressed(key, e.getKeyCode(), modifiers(e)));
            }

            @Override
            public void keyTyped(KeyEvent e) {
                if (!Character.isISOControl(e.getKeyChar())) {
                    withScreen(s -> s.charTyped(e.getKeyChar(), modifiers(e)));
                }
            }
        });
        view.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                minecraft.getWindow().setSize(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()));
                withScreen(s -> s.resize(minecraft, minecraft.getWindow().getGuiScaledWidth(),
                        minecraft.getWindow().getGuiScaledHeight()));
            }
        });
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        frame.add(view);
        frame.pack();
        frame.setVisible(true);
        view.requestFocusInWindow();
        new Timer(16, e -> frame()).start();
    }

    /** Runs the ticks that are due, then draws the screen with the part of a tick already passed. */
    private void frame() {
        double elapsedTicks = (System.nanoTime() - start) / 50_000_000.0;
        while (ticks < (long) elapsedTicks) {
            ticks++;
            withScreen(Screen::tick);
        }
        float partialTick = (float) (elapsedTicks - ticks);
        int width = minecraft.getWindow().getWidth();
        int height = minecraft.getWindow().getHeight();
        // The frame is cleared below, so one image serves every frame until the window is resized.
        if (frameImage == null || frameImage.getWidth() != width || frameImage.getHeight() != height) {
            frameImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        }
        GuiGraphics graphics = new GuiGraphics(frameImage, minecraft.getWindow().getGuiScale());
        // No world is drawn here: one flat colour stands where the game shows the level behind the
        // screen.
        graphics.fill(0, 0, width, height, WORLD_COLOR);
        withScreen(s -> s.render(graphics, (int) mouseX, (int) mouseY, partialTick));
        Screen screen = minecraft.screen;
        // The game does not put the screen's title in the window title, but this stub does.
        frame.setTitle(screen == null ? "Minecraft (stand-in client)" : screen.getTitle().getString());
        view.repaint();
    }

    private void withScreen(java.util.function.Consumer<Screen> action) {
        if (minecraft.screen != null) {
            action.accept(minecraft.screen);
        }
    }

    private void moveTo(MouseEvent e) {
        mouseX = e.getX() / minecraft.getWindow().getGuiScale();
        mouseY = e.getY() / minecraft.getWindow().getGuiScale();
    }

    private static int button(MouseEvent e) {
        return e.getButton() == MouseEvent.BUTTON3 ? 1 : e.getButton() == MouseEvent.BUTTON2 ? 2 : 0;
    }

    private static int modifiers(KeyEvent e) {
        return (e.isShiftDown() ? 1 : 0) | (e.isControlDown() ? 2 : 0) | (e.isAltDown() ? 4 : 0);
    }
}
