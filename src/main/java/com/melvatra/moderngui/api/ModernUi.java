package com.melvatra.moderngui.api;

/**
 * Static helpers exposing framework identifiers.
 */
public final class ModernUi {

    private ModernUi() {
    }

    /**
     * Returns the canonical mod ID string used by this framework.
     *
     * @return the string {@code "modern_gui"}
     */
    public static String modId() {
        // Kept equal to ModernGuiMod.MOD_ID by hand.
        return "modern_gui";
    }
}
