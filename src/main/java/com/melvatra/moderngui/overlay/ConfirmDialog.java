/*
 * Builds a panel for a modal: title and message labels above a row of Confirm and Cancel buttons,
 * all in the overlay region. Each button runs its callback when one was given, then closes the top
 * modal of the host's overlays, whichever modal is on top after the callback returns.
 */
package com.melvatra.moderngui.overlay;

import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.core.node.LabelNode;
import com.melvatra.moderngui.layout.ColumnLayoutNode;
import com.melvatra.moderngui.layout.RowLayoutNode;
import com.melvatra.moderngui.principle.InformationRegion;
import com.melvatra.moderngui.principle.TaskFlow;
import com.melvatra.moderngui.widget.ButtonNode;

import net.minecraft.network.chat.Component;

/** Verb-first confirmation panel. */
public final class ConfirmDialog {
    private ConfirmDialog() {}

    public static UiNode build(
            UiContext ctx,
            Component title,
            Component message,
            Runnable onConfirm,
            Runnable onCancel) {
        ColumnLayoutNode panel = new ColumnLayoutNode(InformationRegion.OVERLAY);
        panel.add(new LabelNode(title));
        panel.add(new LabelNode(message));
        RowLayoutNode actions = new RowLayoutNode(InformationRegion.OVERLAY);
        actions.add(new ButtonNode(Component.literal("Confirm"), c -> {
            // Only Confirm records the CONFIRM task flow, and it does so before its callback runs.
            ctx.host().session().setActiveFlow(TaskFlow.CONFIRM);
            if (onConfirm != null) {
                onConfirm.run();
            }
            ctx.host().overlays().closeTopModal();
        }));
        actions.add(new ButtonNode(Component.literal("Cancel"), c -> {
            if (onCancel != null) {
                onCancel.run();
            }
            ctx.host().overlays().closeTopModal();
        }));
        panel.add(actions);
        return panel;
    }
}
