/*
 * Links each UX principle to the type that holds its contract, such as the enum of states or the
 * settings record it involves. contractType returns that class exactly as it was given.
 */
package com.melvatra.moderngui.principle;

import com.melvatra.moderngui.theme.DensityLevel;

/**
 * UX laws and principles that guide interface behavior.
 */
public enum UxLaw {
    INFORMATION_ARCHITECTURE(InformationRegion.class),
    TASK_COMPLETION(TaskFlow.class),
    VISUAL_HIERARCHY(VisualLevel.class),
    PROGRESSIVE_DISCLOSURE(DisclosureLevel.class),
    COGNITIVE_LOAD(DensityLevel.class),
    /**
     * A null contract type means this law has no type attached, so callers of contractType must
     * handle null.
     */
    DISCOVERABILITY(null),
    AFFORDANCE(InteractionState.class),
    FEEDBACK(null),
    RECOGNITION_OVER_RECALL(null),
    ERROR_PREVENTION(null),
    CONSISTENCY(null),
    FITTS_LAW(null),
    HICKS_LAW(null),
    DENSITY(DensityLevel.class),
    FLOW(TaskFlow.class),
    ACCESSIBILITY(AccessibilityProfile.class);

    private final Class<?> contractType;

    UxLaw(Class<?> contractType) {
        this.contractType = contractType;
    }

    public Class<?> contractType() {
        return contractType;
    }
}
