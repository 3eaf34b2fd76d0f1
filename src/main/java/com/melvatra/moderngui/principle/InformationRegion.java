package com.melvatra.moderngui.principle;

/**
 * Structural regions for information architecture checks.
 */
public enum InformationRegion {
    /**
     * Tags only; no behaviour or weight is attached to any region here.
     */
    PRIMARY,
    NAVIGATION,
    SECONDARY,
    CHROME,
    OVERLAY,
    FEEDBACK
}
