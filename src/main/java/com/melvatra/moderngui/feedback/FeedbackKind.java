/*
 * Categories of feedback that FeedbackDirector maps to theme colors for its rail.
 */
package com.melvatra.moderngui.feedback;

public enum FeedbackKind {
    INFO,
    SUCCESS,
    WARNING,
    ERROR,
    LOADING
}
