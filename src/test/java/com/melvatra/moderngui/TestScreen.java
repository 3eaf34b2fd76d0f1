package com.melvatra.moderngui;

import com.melvatra.moderngui.api.ModernScreen;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

/** A screen of a test's own, as another mod writes one: it composes the tree it is given. */
public class TestScreen extends ModernScreen {
    private final Supplier<UiNode> content;
    public int composed;

    public TestScreen(Supplier<UiNode> content) {
        super(Component.literal("Test screen"));
        this.content = content;
    }

    @Override
    protected UiNode compose(UiContext ctx) {
        composed++;
        return content.get();
    }

    // ModernScreen's helpers are protected: a mod calls them from its own screen, as these do.
    public void modal(UiNode body) {
        showModal(body);
    }

    public void dismiss() {
        dismissModal();
    }

    public void confirm(String title, Runnable onConfirm, Runnable onCancel) {
        showConfirm(currentContext(), Component.literal(title), Component.literal("Sure?"), onConfirm, onCancel);
    }

    public void tooltip(String text, int x, int y) {
        showTooltip(Component.literal(text), x, y);
    }

    public void noTooltip() {
        clearTooltip();
    }
}
