/*
 * Eases a value towards a target: setTarget moves the goal, snap sets value and target together,
 * and each advance call closes part of the remaining gap by the fraction UiAnimation.expDecay
 * returns.
 */
package com.melvatra.moderngui.animation;

/**
 * Persistent scalar animation that eases its value towards a target.
 */
public final class AnimatedScalar {

    private double value;
    private double target;

    public AnimatedScalar(double initial) {
        this.value = initial;
        this.target = initial;
    }

    public double get() {
        return value;
    }

    public double target() {
        return target;
    }

    public void snap(double v) {
        this.value = v;
        this.target = v;
    }

    public void setTarget(double v) {
        this.target = v;
    }

    public double advance(float partialTick, float smoothTicks) {
        double alpha = UiAnimation.expDecay(partialTick, smoothTicks);
        value += (target - value) * alpha;
        // Geometric steps never land exactly on the target, so a gap under 0.0005 snaps to it;
        // isSettled uses a looser 0.001 threshold.
        if (Math.abs(target - value) < 0.0005) {
            value = target;
        }
        return value;
    }

    public boolean isSettled() {
        return Math.abs(target - value) < 0.001;
    }
}
