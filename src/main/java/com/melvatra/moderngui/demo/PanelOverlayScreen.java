/*
 * Demo screen that switches to the glass theme preset, opts into the base screen's panel overlay,
 * and composes a column with a heading, two labels and a button returning to the overlay gallery.
 */
package com.melvatra.moderngui.demo;

import com.melvatra.moderngui.api.ModernScreen;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.core.node.HeadingNode;
import com.melvatra.moderngui.core.node.LabelNode;
import com.melvatra.moderngui.layout.ColumnLayoutNode;
import com.melvatra.moderngui.principle.InformationRegion;
import com.melvatra.moderngui.theme.ThemePreset;
import com.melvatra.moderngui.widget.ButtonNode;
import com.melvatra.moderngui.widget.ButtonStyle;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** パネルオーバーレイ＋ガラス風テーマの例 */
public final class PanelOverlayScreen extends ModernScreen {
    public PanelOverlayScreen() {
        super(Component.literal("Panel Overlay"));
        setTheme(ThemePreset.GLASS.tokens());
    }

    @Override
    protected boolean usePanelOverlay() {
        return true;
    }

    @Override
    protected UiNode compose(UiContext ctx) {
        ColumnLayoutNode root = new ColumnLayoutNode(InformationRegion.PRIMARY);
        root.add(new HeadingNode(Component.literal("Glass panel overlay")));
        root.add(new LabelNode(Component.literal("World stays visible behind translucent scrim.")));
        // The radius is read from the active theme when compose runs and baked into the label
        // text, so it is not refreshed afterwards unless compose runs again.
        root.add(new LabelNode(Component.literal("Corner radius: " + ctx.theme().cornerRadius() + "px")));
        // Each click opens a fresh OverlayMatrixScreen instance rather than reusing one.
        root.add(new ButtonNode(
            Component.literal("Back to gallery"),
            c -> Minecraft.getInstance().setScreen(new OverlayMatrixScreen()),
            ButtonStyle.SECONDARY
        ));
        return root;
    }
}
