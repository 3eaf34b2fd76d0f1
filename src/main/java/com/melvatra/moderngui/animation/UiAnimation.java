package com.melvatra.moderngui.animation;

/**
 * Deterministic helpers for partial-tick interpolation between Minecraft client ticks.
 */
public final class UiAnimation {

    private UiAnimation() {
    }

    /** Interpolate without storing state. */
    public static float lerp(float from, float to, float partialTick, float ticksPerSecond) {
        // The divisor is at least 1, so a ticksPerSecond of zero or less cannot divide by zero;
        // step is clamped to [0, 1].
        float step = Math.max(0f, Math.min(1f, partialTick / Math.max(1f, ticksPerSecond)));
        return from + (to - from) * step;
    }

    /** Sine pulse between 0 and 1 over the given period. */
    public static float pulse(float partialTick, float periodTicks) {
        float t = (partialTick % periodTicks) / Math.max(1f, periodTicks);
        return 0.5f + 0.5f * (float) Math.sin(t * Math.PI * 2.0);
    }

    public static float smoothPulse(float partialTick, float periodTicks) {
        float p = pulse(partialTick, periodTicks);
        // Smoothstep of the pulse flattens it near 0 and 1 while 0.5 maps to 0.5.
        return p * p * (3f - 2f * p);
    }

    /**
     * Exponential smooth when combined with a persistent animator field.
     */
    public static float expDecay(float partialTick, float smoothTicks) {
        // Zero or negative smoothing means no easing: alpha 1 jumps straight to the target.
        if (smoothTicks <= 0f) {
            return 1f;
        }
        // For example, partialTick 1 and smoothTicks 4 give alpha 1 - e^-0.25, about 0.221.
        return 1f - (float) Math.exp(-partialTick / smoothTicks);
    }

    /**
     * Cubic ease-out, clamping the input to [0, 1].
     */
    public static double easeOutCubic(double t) {
        double c = Math.max(0, Math.min(1, t));
        double inv = 1 - c;
        return 1 - inv * inv * inv;
    }
}
