/*
 * Base for clickable widgets. It holds the node's bounds, its enabled and focus flags, and an
 * interaction state that subclasses refresh from the mouse position in render and then map to a
 * theme color. A primary click on an enabled node asks the host for focus and sets PRESSED. The
 * base resolveInteractionState returns only DISABLED, HOVER or DEFAULT, so the next render
 * overwrites PRESSED. The focus flag changes only through the focus callbacks, and drawFocusRing
 * reads it.
 */
package com.melvatra.moderngui.widget;

import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.principle.InteractionState;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

/**
 * インタラクション状態（hover / focus / pressed / disabled）を扱う共通基底。
 */
public abstract class AbstractInteractiveNode implements UiNode {

    /**
     * Stays EMPTY until a subclass's layout assigns it. Hit testing, fills and the focus ring all
     * read this field.
     */
    protected UiBounds bounds = UiBounds.EMPTY;
    protected boolean enabled = true;
    protected boolean focused = false;
    protected InteractionState interactionState = InteractionState.DEFAULT;

    @Override
    public UiBounds bounds() {
        return bounds;
    }

    @Override
    public List<UiNode> children() {
        return Collections.emptyList();
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isFocusable() {
        // Focusability follows enabled, so disabling a node also takes it out of focus.
        return enabled;
    }

    @Override
    public boolean hasFocus() {
        return focused;
    }

    /**
     * Takes the larger of row height and the density's minimum hit target. For example, a row of
     * 20 and a target of 24 give 24.
     */
    protected int minHeight(UiContext ctx) {
        return Math.max(ctx.layoutRowHeight(), ctx.density().minHitTarget());
    }

    protected InteractionState resolveInteractionState(UiContext ctx, int mouseX, int mouseY) {
        // Checked before the hover test, so a disabled node under the cursor still reports
        // DISABLED.
        if (!enabled) {
            return InteractionState.DISABLED;
        }
        if (bounds.contains(mouseX, mouseY)) {
            return InteractionState.HOVER;
        }
        return InteractionState.DEFAULT;
    }

    /** マウス位置から現在のインタラクション状態を更新する。 */
    protected void updateInteractionState(UiContext ctx, int mouseX, int mouseY) {
        interactionState = resolveInteractionState(ctx, mouseX, mouseY);
    }

    protected int fillColor(UiContext ctx) {
        // PRESSED and DEFAULT both use surfaceRaised, so a press is not visibly different in the
        // base mapping.
        return switch (interactionState) {
            case HOVER -> ctx.theme().accentHover();
            case FOCUS -> ctx.theme().accent();
            case PRESSED -> ctx.theme().surfaceRaised();
            case DISABLED -> ctx.theme().border();
            default -> ctx.theme().surfaceRaised();
        };
    }

    protected void requestFocus(UiContext ctx) {
        ctx.host().requestFocus(this);
    }

    @Override
    public boolean onClick(UiContext ctx, double mouseX, double mouseY, int button) {
        // Only primary-button clicks on an enabled node count. Bounds are not tested here, so
        // callers that need a hit test do it themselves, as ChipNode does.
        if (!enabled || button != 0) {
            return false;
        }
        requestFocus(ctx);
        // PRESSED lasts only until the next render calls updateInteractionState.
        interactionState = InteractionState.PRESSED;
        return true;
    }

    @Override
    public void onFocusGained(UiContext ctx) {
        focused = true;
    }

    @Override
    public void onFocusLost(UiContext ctx) {
        focused = false;
        // Clears any PRESSED state left over so the node redraws in its default color.
        interactionState = InteractionState.DEFAULT;
    }

    /**
     * Draws four 1-pixel strips just outside the bounds. For bounds (10,20,30,40), the top strip
     * covers x 9..41 and y 19..20, and the bottom strip covers y 60..61.
     */
    protected void drawFocusRing(UiContext ctx, GuiGraphics graphics) {
        if (!focused || !ctx.accessibility().showFocusRing()) {
            return;
        }
        graphics.fill(
                bounds.x() - 1,
                bounds.y() - 1,
                bounds.x() + bounds.width() + 1,
                bounds.y(),
                ctx.theme().accent());
        graphics.fill(
                bounds.x() - 1,
                bounds.y() + bounds.height(),
                bounds.x() + bounds.width() + 1,
                bounds.y() + bounds.height() + 1,
                ctx.theme().accent());
        graphics.fill(
                bounds.x() - 1,
                bounds.y(),
                bounds.x(),
                bounds.y() + bounds.height(),
                ctx.theme().accent());
        graphics.fill(
                bounds.x() + bounds.width(),
                bounds.y(),
                bounds.x() + bounds.width() + 1,
                bounds.y() + bounds.height(),
                ctx.theme().accent());
    }
}
