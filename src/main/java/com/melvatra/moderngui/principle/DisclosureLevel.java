package com.melvatra.moderngui.principle;

/**
 * Levels for progressive disclosure (summary to details).
 */
public enum DisclosureLevel {
    /**
     * Declared from least to most detail, so ordinal order follows that.
     */
    SUMMARY,
    STANDARD,
    DETAILED,
    EXPERT
}
