package com.melvatra.moderngui.principle;

/**
 * Shared interaction states for components.
 */
public enum InteractionState {
    /**
     * Tags only; this enum does not define which states combine or follow each other.
     */
    DEFAULT,
    HOVER,
    FOCUS,
    PRESSED,
    DISABLED,
    LOADING,
    ERROR
}
