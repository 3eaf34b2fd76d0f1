package com.mojang.blaze3d.platform;

/**
 * Stand-in for the game's window: its size in pixels and the automatic GUI scale, the largest
 * whole scale that leaves at least 320x240 GUI-scaled units.
 */
public final class Window {
    private int width;
    private int height;

    public Window(int width, int height) {
        setSize(width, height);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public double getGuiScale() {
        int scale = 1;
        while (width / (scale + 1) >= 320 && height / (scale + 1) >= 240) {
            scale++;
        }
        return scale;
    }

    public int getGuiScaledWidth() {
        return (int) Math.ceil(width / getGuiScale());
    }

    public int getGuiScaledHeight() {
        return (int) Math.ceil(height / getGuiScale());
    }
}
