/*
 * Keeps overlays above page content: a stack of modals, at most one popover, and ambient layers
 * including a lazily created tooltip layer. Every change calls onLayoutNeeded so the owner reruns
 * layout, which sizes ambient layers to the screen, centres only the top modal and places the
 * popover under its anchor. Input goes to the top modal first, then the popover, then ambient
 * layers, and modals and popovers swallow pointer input outside themselves. Opening and closing
 * modals drives the focus director's trap and focus order.
 */
package com.melvatra.moderngui.overlay;

import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.input.FocusDirector;
import com.melvatra.moderngui.principle.InformationRegion;
import com.melvatra.moderngui.principle.VisualLevel;
import com.melvatra.moderngui.theme.UiColors;
import com.melvatra.moderngui.theme.UiShapes;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;

/** Manages modal / popover / ambient layers. */
public final class OverlayDirector {
    private final Deque<ModalEntry> modalStack = new ArrayDeque<>();
    private PopoverEntry activePopover = null;
    /**
     * Rendered in insertion order, while clicks and keys try them from the last added backwards,
     * so later layers count as on top.
     */
    private final List<OverlayLayer> ambientLayers = new ArrayList<>();
    private final FocusDirector focusDirector = new FocusDirector();
    private final Runnable onLayoutNeeded;
    private Runnable onModalOpened = null;

    /**
     * Screen size from the last layout, used by popover placement, the modal backdrop and a newly
     * created tooltip layer; 0 before the first layout.
     */
    private int screenWidth;
    private int screenHeight;

    public OverlayDirector(Runnable onLayoutNeeded) {
        this.onLayoutNeeded = onLayoutNeeded;
    }

    public void setOnModalOpened(Runnable onModalOpened) {
        this.onModalOpened = onModalOpened;
    }

    public FocusDirector focus() {
        return focusDirector;
    }

    public boolean hasModal() {
        return !modalStack.isEmpty();
    }

    public boolean hasPopover() {
        return activePopover != null;
    }

    public ModalEntry topModal() {
        return modalStack.peek();
    }

    /**
     * Any popover is closed first and the tooltip cleared, and focus is trapped in the new body's
     * focusables. onModalOpened runs before the layout request, and the body gets bounds only on
     * that layout.
     */
    public void openModal(UiNode body, boolean dismissOnEscape) {
        closePopover();
        ModalEntry entry = new ModalEntry(body, dismissOnEscape, VisualLevel.MODAL);
        modalStack.push(entry);
        focusDirector.activateTrap();
        syncModalFocus();
        tooltipLayer().clear();
        if (onModalOpened != null) {
            onModalOpened.run();
        }
        onLayoutNeeded.run();
    }

    /**
     * Returns false on an empty stack. When the last modal goes the focus trap is released;
     * otherwise focus is rebuilt for the modal now on top. Layout is requested because only the
     * top modal is laid out.
     */
    public boolean closeTopModal() {
        if (modalStack.isEmpty()) {
            return false;
        }
        modalStack.pop();
        if (modalStack.isEmpty()) {
            focusDirector.releaseTrap();
        } else {
            syncModalFocus();
        }
        onLayoutNeeded.run();
        return true;
    }

    /**
     * Replaces any current popover; a popover opened under a modal is kept but not drawn or routed
     * to until the modals close.
     */
    public void openPopover(PopoverAnchor anchor, UiNode body) {
        activePopover = new PopoverEntry(anchor, body);
        onLayoutNeeded.run();
    }

    public void closePopover() {
        activePopover = null;
        onLayoutNeeded.run();
    }

    public void addAmbientLayer(OverlayLayer layer) {
        ambientLayers.add(layer);
        onLayoutNeeded.run();
    }

    /**
     * Lazily creates and registers the tooltip layer without requesting layout; it starts with the
     * screen size of the last layout pass.
     */
    public TooltipDirector tooltipLayer() {
        for (OverlayLayer layer : ambientLayers) {
            if (layer instanceof TooltipDirector tooltip) {
                return tooltip;
            }
        }
        TooltipDirector tooltip = new TooltipDirector();
        tooltip.layout(screenWidth, screenHeight);
        ambientLayers.add(tooltip);
        return tooltip;
    }

    public void layout(int width, int height, UiContext ctx) {
        this.screenWidth = width;
        this.screenHeight = height;
        for (OverlayLayer layer : ambientLayers) {
            layer.layout(width, height);
        }
        layoutModal(ctx, width, height);
        layoutPopover(ctx);
    }

    private void layoutModal(UiContext ctx, int width, int height) {
        ModalEntry top = topModal();
        if (top == null || ctx == null) {
            return;
        }
        // The modal sits 40 pixels inside each edge, capped at 480 by 320 and centred: a 400 by
        // 300 screen gives 320 by 220 at (40, 40), and a screen 1000 wide gives 480 wide at x 260.
        int modalW = Math.min(width - 80, 480);
        int modalH = Math.min(height - 80, 320);
        int x = (width - modalW) / 2;
        int y = (height - modalH) / 2;
        top.body().layout(overlayContext(ctx, 0, 0, 0f), x, y, modalW, modalH);
    }

    private void layoutPopover(UiContext ctx) {
        if (activePopover == null || ctx == null) {
            return;
        }
        UiBounds anchorBounds = activePopover.anchor().anchorBounds();
        // The popover is up to 240 by 200, placed 4 pixels below the anchor and pulled back to
        // stay 8 pixels from the right and bottom edges. Example: a 400 by 300 screen with the
        // anchor at (350, 100), height 20, gives x min(350, 152) = 152 and y min(124, 92) = 92.
        int popW = Math.min(240, screenWidth - 16);
        int popH = Math.min(200, screenHeight - 16);
        int x = Math.min(anchorBounds.x(), screenWidth - popW - 8);
        int y = Math.min(anchorBounds.y() + anchorBounds.height() + 4, screenHeight - popH - 8);
        activePopover.body().layout(overlayContext(ctx, 0, 0, 0f), x, y, popW, popH);
    }

    public void render(UiContext ctx, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Fetched first so the tooltip layer exists and the loop can skip it; it is drawn last,
        // and only when no modal or popover is open.
        TooltipDirector tooltip = tooltipLayer();
        for (OverlayLayer layer : ambientLayers) {
            if (layer instanceof TooltipDirector) {
                continue;
            }
            layer.render(ctx, graphics, mouseX, mouseY, partialTick);
        }
        if (!modalStack.isEmpty()) {
            // An opaque fill in the theme background hides all page content and ambient layers
            // behind any modal.
            graphics.fill(0, 0, screenWidth, screenHeight, UiColors.opaque(ctx.theme().background()));
            // Draw from the bottom of the stack up so the top modal ends up in front.
            for (Iterator<ModalEntry> it = modalStack.descendingIterator(); it.hasNext(); ) {
                ModalEntry entry = it.next();
                UiContext overlayCtx = overlayContext(ctx, mouseX, mouseY, partialTick);
                UiBounds modalBounds = entry.body().bounds();
                // A body with empty bounds gets no surface or border, only its own render.
                if (!modalBounds.isEmpty()) {
                    UiShapes.fillRounded(
                            graphics,
                            modalBounds.x(),
                            modalBounds.y(),
                            modalBounds.width(),
                            modalBounds.height(),
                            ctx.theme().surface(),
                            ctx.theme().cornerRadius());
                    UiShapes.fillBorderRounded(
                            graphics,
                            modalBounds.x(),
                            modalBounds.y(),
                            modalBounds.width(),
                            modalBounds.height(),
                            ctx.theme().border(),
                            ctx.theme().cornerRadius(),
                            1);
                }
                entry.body().render(overlayCtx, graphics, mouseX, mouseY, partialTick);
            }
        }
        if (activePopover != null && modalStack.isEmpty()) {
            UiContext overlayCtx = overlayContext(ctx, mouseX, mouseY, partialTick);
            activePopover.body().render(overlayCtx, graphics, mouseX, mouseY, partialTick);
        }
        if (!blocksContentPointer()) {
            tooltip.render(ctx, graphics, mouseX, mouseY, partialTick);
        }
    }

    /**
     * The top modal takes every click: its body handles clicks inside, while outside ones are
     * consumed and the modal stays open. A popover handles inside clicks and closes on outside
     * ones. Ambient layers are hit-tested last added first, and the first hit decides, even if its
     * onClick returns false.
     */
    public boolean routeClick(UiContext ctx, double mouseX, double mouseY, int button) {
        ModalEntry top = topModal();
        if (top != null) {
            UiBounds bounds = top.body().bounds();
            if (bounds.contains((int) mouseX, (int) mouseY)) {
                return top.body().onClick(overlayContext(ctx, (int) mouseX, (int) mouseY, 0f), mouseX, mouseY, button);
            }
            return true;
        }
        if (activePopover != null) {
            UiBounds popBounds = activePopover.body().bounds();
            if (popBounds.contains((int) mouseX, (int) mouseY)) {
                return activePopover.body()
                        .onClick(overlayContext(ctx, (int) mouseX, (int) mouseY, 0f), mouseX, mouseY, button);
            }
            closePopover();
            return true;
        }
        for (int i = ambientLayers.size() - 1; i >= 0; i--) {
            OverlayLayer layer = ambientLayers.get(i);
            if (layer.hitTest((int) mouseX, (int) mouseY)) {
                return layer.onClick(ctx, mouseX, mouseY, button);
            }
        }
        return false;
    }

    public boolean routeKey(UiContext ctx, int keyCode, int scanCode, int modifiers) {
        ModalEntry top = topModal();
        if (top != null) {
            // keyCode 256 is the GLFW Escape key; a modal that does not dismiss on Escape passes
            // it to its body.
            if (top.dismissOnEscape() && keyCode == 256) {
                closeTopModal();
                return true;
            }
            UiContext overlayCtx = overlayContext(ctx, 0, 0, 0f);
            return top.body().onKeyPressed(overlayCtx, keyCode, scanCode, modifiers);
        }
        if (activePopover != null) {
            UiContext overlayCtx = overlayContext(ctx, 0, 0, 0f);
            // Escape always closes a popover, whatever its body would do.
            if (keyCode == 256) {
                closePopover();
                return true;
            }
            return activePopover.body().onKeyPressed(overlayCtx, keyCode, scanCode, modifiers);
        }
        // Unlike clicks, keys go to every ambient layer in turn until one returns true.
        for (int i = ambientLayers.size() - 1; i >= 0; i--) {
            OverlayLayer layer = ambientLayers.get(i);
            if (layer.onKeyPressed(ctx, keyCode, scanCode, modifiers)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Typed characters reach only a modal or popover; ambient layers never get them.
     */
    public boolean routeChar(UiContext ctx, char codePoint, int modifiers) {
        ModalEntry top = topModal();
        if (top != null) {
            return top.body().onCharTyped(overlayContext(ctx, 0, 0, 0f), codePoint, modifiers);
        }
        if (activePopover != null) {
            return activePopover.body().onCharTyped(overlayContext(ctx, 0, 0, 0f), codePoint, modifiers);
        }
        return false;
    }

    /** True when a full-screen modal or popover should block page content pointer input. */
    public boolean blocksContentPointer() {
        return hasModal() || hasPopover();
    }

    /** Same as {@link #blocksContentPointer()}. */
    public boolean blocksContentInteraction() {
        return blocksContentPointer();
    }

    /** Route wheel to popover sub-tree, block scroll under modals. @return true if handled */
    public boolean routeScroll(UiContext ctx, double mouseX, double mouseY, double deltaX, double deltaY) {
        if (hasModal()) {
            return true;
        }
        if (activePopover != null) {
            UiBounds popBounds = activePopover.body().bounds();
            if (popBounds.contains((int) mouseX, (int) mouseY)) {
                return activePopover
                        .body()
                        .onMouseScrolled(overlayContext(ctx, (int) mouseX, (int) mouseY, 0f), mouseX, mouseY, deltaX, deltaY);
            }
            return true;
        }
        return false;
    }

    /**
     * The focus order is the top modal's focusable nodes in depth-first pre-order, parent before
     * children; with no modal the order is emptied and the trap released.
     */
    private void syncModalFocus() {
        ModalEntry top = topModal();
        if (top == null) {
            focusDirector.setFocusOrder(List.of());
            focusDirector.releaseTrap();
            return;
        }
        List<UiNode> focusables = collectFocusables(top.body());
        focusDirector.setFocusOrder(focusables);
        focusDirector.activateTrap();
    }

    private static List<UiNode> collectFocusables(UiNode root) {
        List<UiNode> result = new ArrayList<>();
        if (root.isFocusable()) {
            result.add(root);
        }
        for (UiNode child : root.children()) {
            result.addAll(collectFocusables(child));
        }
        return result;
    }

    /**
     * Copies every field of the parent context except the region, which is forced to OVERLAY, and
     * the mouse position and partial tick, which are replaced.
     */
    private UiContext overlayContext(UiContext parent, int mouseX, int mouseY, float partialTick) {
        return new UiContext(
                parent.host(),
                parent.font(),
                parent.theme(),
                parent.density(),
                parent.typography(),
                parent.accessibility(),
                InformationRegion.OVERLAY,
                parent.guiScale(),
                mouseX,
                mouseY,
                partialTick);
    }
}
