package com.melvatra.moderngui.api;

import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiHost;
import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.feedback.FeedbackDirector;
import com.melvatra.moderngui.overlay.ConfirmDialog;
import com.melvatra.moderngui.overlay.OverlayDirector;

import net.minecraft.network.chat.Component;

/**
 * Base class for mod screens built on the framework, with helpers for modals and tooltips.
 */
public abstract class ModernScreen extends UiHost {

    protected ModernScreen(Component title) {
        super(title);
    }

    /**
     * Convenience shortcut for {@link #overlays()}.
     */
    public final OverlayDirector overlay() {
        // Alias only; both names return the same director.
        return overlays();
    }

    /**
     * Returns the host's feedback director.
     */
    @Override
    public final FeedbackDirector feedback() {
        // Overridden only to make it final, so subclasses cannot swap in another director.
        return super.feedback();
    }

    // ── Modal helpers ────────────────────────────────────────────────────

    /**
     * Shows a modal overlay with the given body content.
     *
     * @param body the node tree to display inside the modal
     */
    protected final void showModal(UiNode body) {
        // Opens on the overlay director's modal stack, which dismissModal pops from the top.
        overlays().openModal(body, true);
    }

    /**
     * Dismisses the topmost modal overlay.
     */
    protected final void dismissModal() {
        // Only the topmost modal is closed; any modals opened earlier stay open.
        overlays().closeTopModal();
    }

    /**
     * Shows a confirmation dialog with confirm and cancel callbacks.
     *
     * @param ctx       layout context
     * @param title     dialog title
     * @param message   dialog message text
     * @param onConfirm callback when user confirms
     * @param onCancel  callback when user cancels
     */
    protected final void showConfirm(UiContext ctx,
                                      Component title,
                                      Component message,
                                      Runnable onConfirm,
                                      Runnable onCancel) {
        // The dialog is built with the caller's context and then opened like any other modal.
        UiNode dialog = ConfirmDialog.build(ctx, title, message, onConfirm, onCancel);
        overlays().openModal(dialog, true);
    }

    // ── Tooltip helpers ──────────────────────────────────────────────────

    /**
     * Shows a tooltip at the specified position.
     *
     * @param text the tooltip text
     * @param anchorX horizontal anchor position
     * @param anchorY vertical anchor position
     */
    protected final void showTooltip(Component text, int anchorX, int anchorY) {
        // Uses the same tooltip layer that chart hover tooltips write to through
        // ctx.host().overlays().
        overlays().tooltipLayer().show(text, anchorX, anchorY);
    }

    /**
     * Clears the current tooltip.
     */
    protected final void clearTooltip() {
        overlays().tooltipLayer().clear();
    }
}
