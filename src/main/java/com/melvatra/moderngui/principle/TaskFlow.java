package com.melvatra.moderngui.principle;

/**
 * Standard task stages used to reason about task completion.
 */
public enum TaskFlow {
    /**
     * Declared in stage order from browsing to review, so ordinal order follows it.
     */
    BROWSE,
    SELECT,
    EDIT,
    CONFIRM,
    SUBMIT,
    REVIEW
}
