/*
 * Immutable set of accessibility settings: contrast, motion, text scale and focus ring. Each
 * with-method returns a new profile with one flag replaced and the other three components kept.
 */
package com.melvatra.moderngui.principle;

/**
 * Accessibility profile for contrast, motion, and legibility tuning.
 */
public record AccessibilityProfile(
    boolean highContrast,
    boolean reduceMotion,
    int textScalePercent,
    boolean showFocusRing
) {
    public static AccessibilityProfile defaults() {
        // Defaults are normal contrast, full motion, text at 100 percent and a visible focus ring.
        return new AccessibilityProfile(false, false, 100, true);
    }

    public AccessibilityProfile withHighContrast(boolean value) {
        return new AccessibilityProfile(value, reduceMotion, textScalePercent, showFocusRing);
    }

    public AccessibilityProfile withReduceMotion(boolean value) {
        return new AccessibilityProfile(highContrast, value, textScalePercent, showFocusRing);
    }
}
