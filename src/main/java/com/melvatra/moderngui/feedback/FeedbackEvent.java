/*
 * Immutable record of one message, its kind, when it was shown and how long it lasts.
 */
package com.melvatra.moderngui.feedback;

import net.minecraft.network.chat.Component;

public record FeedbackEvent(FeedbackKind kind, Component message, long shownAtMs, long durationMs) {
    public boolean expired(long nowMs) {
        // Example: shown at 1000 with duration 4000, it counts as expired from exactly 5000.
        return nowMs - shownAtMs >= durationMs;
    }
}
