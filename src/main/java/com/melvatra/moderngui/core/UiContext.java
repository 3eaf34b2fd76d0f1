/*
 * Holds a fixed snapshot of what nodes need to measure, lay out, paint and handle input: the host,
 * font, theme, density, typography, accessibility profile, active region, logical GUI scale,
 * pointer position and partial tick. UiHost builds one for each rendered frame with the real
 * logical pointer. It builds others with the pointer at 0,0 for compose and layout passes. The
 * derived size getters pair typography with the font or with density values, so the sizing rules
 * live in UiTypography.
 */
package com.melvatra.moderngui.core;

import com.melvatra.moderngui.principle.AccessibilityProfile;
import com.melvatra.moderngui.principle.InformationRegion;
import com.melvatra.moderngui.scale.LogicalGuiScale;
import com.melvatra.moderngui.theme.DensityProfile;
import com.melvatra.moderngui.theme.ThemeTokens;
import com.melvatra.moderngui.theme.UiTypography;

import net.minecraft.client.gui.Font;

public final class UiContext {
    private final UiHost host;
    private final Font font;
    private final ThemeTokens theme;
    private final DensityProfile density;
    private final UiTypography typography;
    private final AccessibilityProfile accessibility;
    private final InformationRegion activeRegion;
    private final LogicalGuiScale guiScale;
    private final int mouseX;
    private final int mouseY;
    private final float partialTick;

    public UiContext(
            UiHost host,
            Font font,
            ThemeTokens theme,
            DensityProfile density,
            UiTypography typography,
            AccessibilityProfile accessibility,
            InformationRegion activeRegion,
            LogicalGuiScale guiScale,
            int mouseX,
            int mouseY,
            float partialTick) {
        this.host = host;
        this.font = font;
        this.theme = theme;
        this.density = density;
        this.typography = typography;
        this.accessibility = accessibility;
        this.activeRegion = activeRegion;
        this.guiScale = guiScale;
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        this.partialTick = partialTick;
    }

    public UiHost host() {
        return host;
    }

    public Font font() {
        return font;
    }

    public ThemeTokens theme() {
        return theme;
    }

    public DensityProfile density() {
        return density;
    }

    public UiTypography typography() {
        return typography;
    }

    public int lineHeight() {
        return typography.lineHeight(font);
    }

    /**
     * Passes the density's minimum hit target along with the font; UiTypography decides how the
     * two combine.
     */
    public int layoutRowHeight() {
        return typography.layoutRowHeight(font, density.minHitTarget());
    }

    /**
     * Padding and gap both start from the density profile and are adjusted by typography.
     */
    public int layoutPadding() {
        return typography.layoutPadding(density.padding());
    }

    public int layoutGap() {
        return typography.layoutGap(density.gap());
    }

    public AccessibilityProfile accessibility() {
        return accessibility;
    }

    public InformationRegion activeRegion() {
        return activeRegion;
    }
    public LogicalGuiScale guiScale() {
        return guiScale;
    }


    /**
     * Logical coordinates after mapping through the GUI scale; 0 in contexts built outside render.
     */
    public int mouseX() {
        return mouseX;
    }

    public int mouseY() {
        return mouseY;
    }

    public float partialTick() {
        return partialTick;
    }

}
