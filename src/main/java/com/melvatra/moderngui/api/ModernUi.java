package com.melvatra.moderngui.api;

import com.melvatra.moderngui.ModernGuiMod;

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
        return ModernGuiMod.MOD_ID;
    }
}
