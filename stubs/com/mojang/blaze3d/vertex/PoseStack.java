package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stand-in for the game's pose stack: a stack of 2D scale-and-translate transforms (depth is
 * ignored; later drawing always lies on top).
 */
public final class PoseStack {
    private final Deque<double[]> stack = new ArrayDeque<>();
    private double[] pose = {1, 1, 0, 0};

    public void pushPose() {
        stack.push(pose.clone());
    }

    public void popPose() {
        pose = stack.pop();
    }

    public void translate(float x, float y, float z) {
        pose[2] += pose[0] * x;
        pose[3] += pose[1] * y;
    }

    public void scale(float x, float y, float z) {
        pose[0] *= x;
        pose[1] *= y;
    }

    public double transformX(double x) {
        return pose[2] + pose[0] * x;
    }

    public double transformY(double y) {
        return pose[3] + pose[1] * y;
    }

    public double scaleX() {
        return pose[0];
    }
}
