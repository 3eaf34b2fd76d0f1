/*
 * Base screen that composes a UiNode tree, lays it out in logical coordinates, paints it under
 * overlays and routes input through an InputDirector. State changes set bits in dirtyBits. Each
 * render first refreshes the GUI scale, then rebuilds the tree if STRUCTURE is set, relays it out
 * if LAYOUT is set and notifies data changes if DATA is set, before building the frame's
 * UiContext. That context is cached in lastContext and reused by tick, focus changes and input
 * handlers until the next frame. Subclasses supply compose() and may override the scale and panel
 * hooks.
 */
package com.melvatra.moderngui.core;

import com.melvatra.moderngui.feedback.FeedbackDirector;
import com.melvatra.moderngui.input.FocusDirector;
import com.melvatra.moderngui.input.InputDirector;
import com.melvatra.moderngui.layout.LayoutPass;
import com.melvatra.moderngui.overlay.OverlayDirector;
import com.melvatra.moderngui.principle.AccessibilityProfile;
import com.melvatra.moderngui.scale.LogicalGuiScale;
import com.melvatra.moderngui.state.UiBinding;
import com.melvatra.moderngui.theme.DensityProfile;
import com.melvatra.moderngui.theme.ThemePreset;
import com.melvatra.moderngui.theme.ThemeTokens;
import com.melvatra.moderngui.theme.UiColors;
import com.melvatra.moderngui.theme.UiShapes;
import com.melvatra.moderngui.theme.UiTypography;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public abstract class UiHost extends Screen {
    /**
     * While overlays block the pointer, content receives this as its pointer position, far outside
     * anything on screen.
     */
    private static final int BLOCKED_POINTER_COORD = Integer.MIN_VALUE;

    private final UiSession session = new UiSession();
    /**
     * The overlay director is handed a callback that requests a relayout of the host.
     */
    private final OverlayDirector overlays = new OverlayDirector(() -> markDirty(DirtyMask.LAYOUT));
    private final InputDirector input = new InputDirector();
    private final FocusDirector contentFocus = new FocusDirector();
    private final FeedbackDirector feedback = new FeedbackDirector(overlays);
    private final LayoutPass layoutPass = new LayoutPass();

    private UiNode contentRoot;
    private final List<UiBinding<?>> bindings = new ArrayList<>();

    /**
     * Kept here as well as in contentFocus so the previous node can be told it lost focus.
     */
    private UiNode focusedNode = null;

    /**
     * Starts with every bit set, so the first render composes, lays out and runs the data refresh.
     */
    private int dirtyBits = DirtyMask.allBits();
    private ThemeTokens theme = ThemePreset.EMBER.tokens();
    private DensityProfile density = DensityProfile.comfortable();
    private UiTypography typography = UiTypography.standard();
    private AccessibilityProfile accessibility = AccessibilityProfile.defaults();
    /**
     * Context from the latest render; null until the first frame is drawn.
     */
    private UiContext lastContext;
    private LogicalGuiScale logicalGuiScale;

    /**
     * Area the content was last laid out in, in logical units; EMPTY until the first layout.
     */
    private UiBounds contentLayoutBounds = UiBounds.EMPTY;

    protected UiHost(Component title) {
        super(title);
        // Opening a modal overlay takes focus away from content nodes.
        overlays.setOnModalOpened(this::releaseFocus);
    }

     /**
      * When true, layout uses the scale's logical size and render scales the pose by its inverse.
      */
     protected boolean useLogicalGuiScale() {
        return true;
    }

    protected boolean usePanelOverlay() {
        return false;
    }

    /**
     * A positive value replaces the scale derived from the screen; null, zero or negative values
     * leave the derived scale in use.
     */
    protected Double forcedGuiScaleOverride() {
        return null;
    }

    /**
     * Fractions of the logical layout area the panel takes, before the 200 by 160 minimum is
     * applied.
     */
    protected float panelWidthRatio() {
        return 0.72f;
    }

    protected float panelHeightRatio() {
        return 0.68f;
    }

    public UiBounds contentLayoutBounds() {
        return contentLayoutBounds;
    }

    /**
     * Computed lazily on first use; render() recomputes it every frame, and init() and resize()
     * recompute it on their events.
     */
    public LogicalGuiScale logicalGuiScale() {
        if (logicalGuiScale != null) {
            return logicalGuiScale;
        }
        return refreshLogicalGuiScale();
    }

    private LogicalGuiScale refreshLogicalGuiScale() {
        Double forced = forcedGuiScaleOverride();
        if (forced != null && forced > 0.0) {
            logicalGuiScale = LogicalGuiScale.fromForced(forced, width, height);
        } else {
            logicalGuiScale = LogicalGuiScale.fromScreen(minecraft, width, height);
        }
        return logicalGuiScale;
    }


    /**
     * Called with a context whose pointer is at 0,0 whenever STRUCTURE is dirty; the returned root
     * replaces the previous tree.
     */
    protected abstract UiNode compose(UiContext ctx);

    public UiSession session() {
        return session;
    }

    public OverlayDirector overlays() {
        return overlays;
    }

    public FeedbackDirector feedback() {
        return feedback;
    }

    public FocusDirector contentFocus() {
        return contentFocus;
    }

    /**
     * Every binding added here is bound on each init() and unbound on onClose().
     */
    public void addBinding(UiBinding<?> binding) {
        bindings.add(binding);
    }

     public ThemeTokens theme() {
        return theme;
    }

     /**
      * Null falls back to the EMBER preset; colours affect painting only, so layout is left alone.
      */
     public void setTheme(ThemeTokens theme) {
        this.theme = theme != null ? theme : ThemePreset.EMBER.tokens();
        markDirty(DirtyMask.PAINT);
    }

     public DensityProfile density() {
        return density;
    }

     /**
      * Density feeds padding, gaps and hit targets, so a new profile forces a relayout.
      */
     public void setDensity(DensityProfile density) {
        this.density = density != null ? density : DensityProfile.comfortable();
        markDirty(DirtyMask.LAYOUT);
    }

     public UiTypography typography() {
        return typography;
    }

     /**
      * Typography drives line and row heights, hence the relayout.
      */
     public void setTypography(UiTypography typography) {
        this.typography = typography != null ? typography : UiTypography.standard();
        markDirty(DirtyMask.LAYOUT);
    }

     public AccessibilityProfile accessibility() {
        return accessibility;
    }

     public void setAccessibility(AccessibilityProfile accessibility) {
        this.accessibility = accessibility != null ? accessibility : AccessibilityProfile.defaults();
        markDirty(DirtyMask.PAINT);
    }

     public void markDirty(DirtyMask mask) {
        dirtyBits |= mask.bit();
    }

     /**
      * Notifies the root at once and also sets DATA, so the next render calls onDataChanged again
      * and then marks PAINT.
      */
     public void markDataChanged() {
        session.dataRevision().bump();
        markDirty(DirtyMask.DATA);
        if (contentRoot != null) {
            contentRoot.onDataChanged(currentContext());
        }
    }

     /**
      * Passing the node that already has focus does nothing. The old node is told it lost focus
      * before the new one gains it; null clears focus.
      */
     public void requestFocus(UiNode node) {
        if (focusedNode == node) {
            return;
        }
        // Both callbacks share one context; before the first render it is a fresh one with the
        // pointer at 0,0.
        UiContext ctx = currentContext();
        if (focusedNode != null) {
            focusedNode.onFocusLost(ctx);
        }
        focusedNode = node;
        if (focusedNode != null) {
            focusedNode.onFocusGained(ctx);
            // The order is rebuilt from the current tree first, so a node added since the last
            // compose is in it when it is focused.
            syncContentFocusOrder();
            contentFocus.focusNode(focusedNode);
        } else {
            contentFocus.clearFocus();
        }
    }

     /**
      * Has the same effect as requestFocus(null), but takes no argument so it can serve as the
      * modal-opened callback.
      */
     public void releaseFocus() {
        if (focusedNode == null) {
            return;
        }
        UiContext ctx = currentContext();
        focusedNode.onFocusLost(ctx);
        focusedNode = null;
        contentFocus.clearFocus();
    }

     /**
      * Before any render this builds a new, uncached context on each call, with the pointer at 0,0
      * and partial tick 0.
      */
     public UiContext currentContext() {
        if (lastContext != null) {
            return lastContext;
        }
        return buildContext(logicalGuiScale(), 0, 0, 0f);
    }

    @Override
    protected void init() {
        super.init();
        // Bindings released when the screen closed take up their observables again.
        bindings.forEach(UiBinding::bind);
        // Recomputes the scale and marks the tree for recompose and relayout, so the next render
        // rebuilds it from compose().
        refreshLogicalGuiScale();
        markDirty(DirtyMask.STRUCTURE);
        markDirty(DirtyMask.LAYOUT);
    }

    /**
     * Releases the bindings, so an observable that outlives the screen no longer holds or updates
     * it.
     */
    @Override
    public void onClose() {
        bindings.forEach(UiBinding::unbind);
        super.onClose();
    }

    /**
     * Only layout is invalidated; the existing tree is kept and fitted to the new size.
     */
    @Override
    public void resize(Minecraft minecraft, int width, int height) {
        super.resize(minecraft, width, height);
        refreshLogicalGuiScale();
        markDirty(DirtyMask.LAYOUT);
    }

    @Override
    public void tick() {
        super.tick();
        // Uses the last frame's context, so the pointer position is from that frame.
        UiContext ctx = currentContext();
        if (contentRoot != null) {
            contentRoot.tick(ctx);
        }
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The backdrop is painted by paintScreenBackdrop() during render().
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Recomputed each frame so a changed window size or GUI scale applies before layout runs.
        LogicalGuiScale scale = refreshLogicalGuiScale();
        // Order matters: a rebuild sets LAYOUT, so the new tree is laid out in the same frame, and
        // the data pass runs on the laid-out tree.
        rebuildStructureIfNeeded();
        relayoutIfNeeded();
        refreshDataIfNeeded();
        // Starts the tooltip layer's frame before content or overlays render into it.
        overlays.tooltipLayer().beginFrame();

        int logicalMouseX = mapMouseX(scale, mouseX);
        int logicalMouseY = mapMouseY(scale, mouseY);
        UiContext ctx = buildContext(scale, logicalMouseX, logicalMouseY, partialTick);
        // Cached so that input, ticks and focus changes until the next frame see this frame's
        // pointer and partial tick.
        lastContext = ctx;

        // Painted before the pose is scaled, so it covers the whole screen in the screen's own
        // units.
        paintScreenBackdrop(graphics);
        graphics.pose().pushPose();
        if (useLogicalGuiScale()) {
            // Layout is in logical units; scaling by the inverse maps them back onto the screen's
            // coordinates.
            graphics.pose().scale(scale.inverseScale(), scale.inverseScale(), 1f);
        }

        // Panel mode draws a rounded surface with a 1-pixel border behind the content once the
        // panel has bounds.
        if (usePanelOverlay() && !contentLayoutBounds.isEmpty()) {
            UiShapes.fillRounded(graphics,
                    contentLayoutBounds.x(), contentLayoutBounds.y(),
                    contentLayoutBounds.width(), contentLayoutBounds.height(),
                    theme.surface(), theme.cornerRadius());
            UiShapes.fillBorderRounded(graphics,
                    contentLayoutBounds.x(), contentLayoutBounds.y(),
                    contentLayoutBounds.width(), contentLayoutBounds.height(),
                    theme.border(), theme.cornerRadius(), 1);
        }

        if (contentRoot != null && contentRoot.isVisible()) {
            // While overlays block the pointer, content renders with the pointer parked off
            // screen, and the tooltip layer is cleared of entries queued so far.
            boolean blockContentPointer = overlays.blocksContentPointer();
            int contentMouseX = blockContentPointer ? BLOCKED_POINTER_COORD : logicalMouseX;
            int contentMouseY = blockContentPointer ? BLOCKED_POINTER_COORD : logicalMouseY;
            if (blockContentPointer) {
                overlays.tooltipLayer().clear();
            }
            contentRoot.render(ctx, graphics, contentMouseX, contentMouseY, partialTick);
        }
        // Overlays paint last so they sit above content, and they always get the real logical
        // pointer.
        overlays.render(ctx, graphics, logicalMouseX, logicalMouseY, partialTick);

        graphics.pose().popPose();
    }

    private void paintScreenBackdrop(GuiGraphics graphics) {
        // Panel mode and translucent themes use the scrim colour; otherwise the theme background
        // is made opaque by UiColors.opaque.
        if (usePanelOverlay() || theme.translucentSurfaces()) {
            graphics.fill(0, 0, width, height, theme.scrim());
        } else {
            graphics.fill(0, 0, width, height, UiColors.opaque(theme.background()));
        }
    }

    @Override
    public void mouseMoved(double mouseX, double mouseY) {
        super.mouseMoved(mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Maps the pointer into logical units with the cached scale, last refreshed by render,
        // before routing.
        LogicalGuiScale scale = logicalGuiScale();
        return input.routeClick(overlays, contentRoot, contentFocus, currentContext(),
                mapMouseX(scale, mouseX), mapMouseY(scale, mouseY), button)
                || super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        LogicalGuiScale scale = logicalGuiScale();
        // Drag and release are routed with the overlays only, not the content root. The drag delta
        // is multiplied by realGuiScale() rather than going through the position mapping.
        return input.routeDrag(
                        overlays,
                        currentContext(),
                        mapMouseX(scale, mouseX),
                        mapMouseY(scale, mouseY),
                        button,
                        dragX * scale.realGuiScale(),
                        dragY * scale.realGuiScale())
                || super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        LogicalGuiScale scale = logicalGuiScale();
        return input.routeRelease(overlays, currentContext(),
                mapMouseX(scale, mouseX), mapMouseY(scale, mouseY), button)
                || super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        LogicalGuiScale scale = logicalGuiScale();
        return input.routeScroll(overlays, contentRoot, currentContext(),
                mapMouseX(scale, mouseX), mapMouseY(scale, mouseY), deltaX, deltaY)
                || super.mouseScrolled(mouseX, mouseY, deltaX, deltaY);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // A key that is not consumed falls back to Screen's default handling, such as Escape
        // closing the screen.
        return input.routeKey(overlays, contentRoot, contentFocus, currentContext(), keyCode, scanCode, modifiers)
                || super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        return input.routeChar(overlays, contentRoot, contentFocus, currentContext(), codePoint, modifiers)
                || super.charTyped(codePoint, modifiers);
    }

    /**
     * Composes a new root and rebuilds the focus order from it. It then clears STRUCTURE and sets
     * LAYOUT, because the new tree has no layout yet.
     */
    private void rebuildStructureIfNeeded() {
        if ((dirtyBits & DirtyMask.STRUCTURE.bit()) == 0) {
            return;
        }
        LogicalGuiScale scale = logicalGuiScale();
        UiContext ctx = buildContext(scale, 0, 0, 0f);
        contentRoot = compose(ctx);
        syncContentFocusOrder();
        dirtyBits &= ~DirtyMask.STRUCTURE.bit();
        dirtyBits |= DirtyMask.LAYOUT.bit();
    }

    private void relayoutIfNeeded() {
        if ((dirtyBits & DirtyMask.LAYOUT.bit()) == 0) {
            return;
        }
        LogicalGuiScale scale = logicalGuiScale();
        UiContext ctx = buildContext(scale, 0, 0, 0f);
        // Without logical scaling, layout fills the screen's own width and height.
        int layoutWidth = useLogicalGuiScale() ? scale.logicalWidth() : width;
        int layoutHeight = useLogicalGuiScale() ? scale.logicalHeight() : height;

        if (usePanelOverlay()) {
            // For example, a 480 by 270 logical area gives panelW = max(200, (int) 345.6) = 345
            // and panelH = max(160, (int) 183.6) = 183, centred at 67, 43. A 250-wide area hits
            // the 200 minimum and sits at x = 25.
            int panelW = Math.max(200, (int) (layoutWidth * panelWidthRatio()));
            int panelH = Math.max(160, (int) (layoutHeight * panelHeightRatio()));
            int panelX = (layoutWidth - panelW) / 2;
            int panelY = (layoutHeight - panelH) / 2;
            contentLayoutBounds = new UiBounds(panelX, panelY, panelW, panelH);
            // In panel mode the root is measured and placed directly, without LayoutPass.
            if (contentRoot != null) {
                contentRoot.measure(ctx, panelW, panelH);
                contentRoot.layout(ctx, panelX, panelY, panelW, panelH);
            }
        } else {
            contentLayoutBounds = new UiBounds(0, 0, layoutWidth, layoutHeight);
            layoutPass.layout(contentRoot, ctx, layoutWidth, layoutHeight);
        }
        // In both modes the overlays are laid out over the full logical area.
        overlays.layout(layoutWidth, layoutHeight, ctx);
        dirtyBits &= ~DirtyMask.LAYOUT.bit();
    }

    private void refreshDataIfNeeded() {
        if ((dirtyBits & DirtyMask.DATA.bit()) == 0) {
            return;
        }
        if (contentRoot != null) {
            contentRoot.onDataChanged(currentContext());
        }
        dirtyBits &= ~DirtyMask.DATA.bit();
        // New data may change what is drawn, so PAINT is set after the nodes are notified.
        dirtyBits |= DirtyMask.PAINT.bit();
    }

    private void syncContentFocusOrder() {
        contentFocus.setFocusOrder(collectFocusables(contentRoot));
    }

    /**
     * Depth-first pre-order: a parent precedes its children, and siblings keep the order of
     * children(). Only isFocusable() is checked, so invisible or disabled focusable nodes are
     * included.
     */
    private static List<UiNode> collectFocusables(UiNode root) {
        List<UiNode> result = new ArrayList<>();
        if (root == null) {
            return result;
        }
        if (root.isFocusable()) {
            result.add(root);
        }
        for (UiNode child : root.children()) {
            result.addAll(collectFocusables(child));
        }
        return result;
    }


    /**
     * Reads the active region from the session at build time, so a region change shows up in the
     * next context built.
     */
    private UiContext buildContext(LogicalGuiScale scale, int mouseX, int mouseY, float partialTick) {
        return new UiContext(
                this,
                font,
                theme,
                density,
                typography,
                accessibility,
                session.activeRegion(),
                scale,
                mouseX,
                mouseY,
                partialTick
        );
    }

    /**
     * The double overloads serve input events and the int overloads serve render; both defer to
     * the scale's conversion.
     */
    private static double mapMouseX(LogicalGuiScale scale, double scaledX) {
        return scale.toLogicalX(scaledX);
    }

    private static double mapMouseY(LogicalGuiScale scale, double scaledY) {
        return scale.toLogicalY(scaledY);
    }

    private static int mapMouseX(LogicalGuiScale scale, int scaledX) {
        return scale.toLogicalX(scaledX);
    }

    private static int mapMouseY(LogicalGuiScale scale, int scaledY) {
        return scale.toLogicalY(scaledY);
    }
}
