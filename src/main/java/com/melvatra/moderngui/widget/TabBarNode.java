/*
 * Draws a row or column of tab headers and shows the panel of the selected tab in the remaining
 * area. The selected index lives in a shared observable that clicks write; every read goes through
 * clampIndex, so out-of-range values pick the nearest tab. Layout, rendering, clicks, keys, chars
 * and scrolls reach only the selected panel. Releases, ticks and data changes go to every panel.
 * Header geometry is recomputed the same way in render and onClick, so hit areas match what is
 * drawn. With animated transitions on, switching tabs slides the old panel out and the new one in,
 * with both clipped to the content area.
 */
package com.melvatra.moderngui.widget;

import com.melvatra.moderngui.animation.AnimatedScalar;
import com.melvatra.moderngui.animation.UiAnimation;
import com.melvatra.moderngui.core.DirtyMask;
import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.layout.UiMeasure;
import com.melvatra.moderngui.principle.InformationRegion;
import com.melvatra.moderngui.state.Observable;
import com.melvatra.moderngui.theme.UiScissor;
import com.melvatra.moderngui.theme.UiShapes;
import com.melvatra.moderngui.theme.UiText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public final class TabBarNode implements UiNode {
    private final InformationRegion region;
    private final Observable<Integer> selectedIndex;
    private final TabOrientation orientation;
    private final TabStyle style;
    /**
     * Labels and panels are added in pairs by addTab, so the same index refers to a tab's header
     * and its panel.
     */
    private final List<Component> tabLabels = new ArrayList<>();
    private final List<UiNode> tabPanels = new ArrayList<>();

    private UiBounds bounds = UiBounds.EMPTY;
    /**
     * In vertical mode this is the width of the header column; in horizontal mode it is the height
     * of the header row.
     */
    private int tabHeaderMain = 0;
    private int tabHeaderCross = 0;
    /**
     * Content rectangle from the latest layout; the animated slide uses it as the clip area and
     * the slide distance.
     */
    private int contentX = 0;
    private int contentY = 0;
    private int contentW = 0;
    private int contentH = 0;
    private boolean animatedTransitions = false;
    /**
     * Tab whose panel the animation last settled on; it becomes the outgoing panel when the next
     * transition starts.
     */
    private int displayedTab = 0;
    private int transitionFrom = 0;
    private int transitionTo = 0;
    private final AnimatedScalar transition = new AnimatedScalar(1D);

    public TabBarNode(InformationRegion region, Observable<Integer> selectedIndex) {
        this(region, selectedIndex, TabOrientation.HORIZONTAL, TabStyle.UNDERLINE);
    }

    public TabBarNode(InformationRegion region, Observable<Integer> selectedIndex, TabOrientation orientation, TabStyle style) {
        this.region = region;
        this.selectedIndex = selectedIndex;
        this.orientation = orientation;
        // A null style falls back to UNDERLINE.
        this.style = style != null ? style : TabStyle.UNDERLINE;
    }

    public TabBarNode addTab(Component label, UiNode panel) {
        tabLabels.add(label);
        tabPanels.add(panel);
        return this;
    }

    /** Enable slide transitions when switching tabs (disabled by default). */
    public TabBarNode enableAnimatedTransitions() {
        animatedTransitions = true;
        return this;
    }

    public int preferredHeight(UiContext ctx, int width) {
        int gap = ctx.layoutGap();
        int tabCount = tabLabels.size();
        if (tabCount == 0) {
            // With no tabs, only one row is reserved, and never less than the density's minimum
            // hit target.
            return Math.max(ctx.layoutRowHeight(), ctx.density().minHitTarget());
        }
        int maxPanelH = 0;
        int panelW = width;
        if (orientation == TabOrientation.VERTICAL) {
            // Vertical mode takes the header column out of the panel width first: a quarter of the
            // width, kept between 140 and 220. So 800 gives 200 and 400 gives 140.
            panelW = width - Math.min(220, Math.max(140, width / 4)) - gap;
        }
        // Every panel is measured, not just the selected one, so the preferred height stays the
        // same when tabs switch.
        for (UiNode panel : tabPanels) {
            maxPanelH = Math.max(maxPanelH, UiMeasure.heightFor(ctx, panel, Math.max(1, panelW)));
        }
        if (orientation == TabOrientation.VERTICAL) {
            int tabH = ctx.layoutRowHeight() + ctx.layoutPadding();
            // Rows and the gaps between them; for example, 3 tabs of height 30 with a gap of 4
            // need 98.
            int tabStack = tabCount * tabH + Math.max(0, tabCount - 1) * gap;
            return Math.max(tabStack, maxPanelH);
        }
        return ctx.layoutRowHeight() + ctx.layoutPadding() + maxPanelH;
    }

    @Override
    public UiBounds bounds() {
        return bounds;
    }

    @Override
    public List<UiNode> children() {
        // Only the selected panel is exposed as a child. With no panels clampIndex gives 0, which
        // fails the size check, so the list is empty.
        int idx = clampIndex(selectedIndex.get());
        if (idx >= 0 && idx < tabPanels.size()) {
            return List.of(tabPanels.get(idx));
        }
        return Collections.emptyList();
    }

    @Override
    public void layout(UiContext ctx, int x, int y, int width, int height) {
        this.bounds = new UiBounds(x, y, width, height);
        int tabCount = tabLabels.size();
        if (tabCount == 0) {
            return;
        }
        int gap = ctx.layoutGap();
        int pad = ctx.layoutPadding();

        if (orientation == TabOrientation.VERTICAL) {
            // Uses the same header column width formula as preferredHeight, so measured and
            // laid-out panel widths agree.
            tabHeaderMain = Math.min(220, Math.max(140, width / 4));
            tabHeaderCross = ctx.layoutRowHeight() + pad;
            contentX = x + tabHeaderMain + gap;
            contentY = y;
            contentW = Math.max(0, width - tabHeaderMain - gap);
            contentH = height;
            int idx = clampIndex(selectedIndex.get());
            if (idx >= 0 && idx < tabPanels.size()) {
                // Only the selected panel is laid out here. Switching tabs marks layout dirty so
                // that the new panel gets its bounds.
                tabPanels.get(idx).layout(ctx, contentX, contentY, contentW, contentH);
            }
        } else {
            tabHeaderMain = ctx.layoutRowHeight() + pad;
            tabHeaderCross = width;
            contentX = x;
            contentY = y + tabHeaderMain;
            contentW = width;
            contentH = Math.max(0, height - tabHeaderMain);
            int idx = clampIndex(selectedIndex.get());
            if (idx >= 0 && idx < tabPanels.size()) {
                tabPanels.get(idx).layout(ctx, contentX, contentY, contentW, contentH);
            }
        }
    }

    @Override
    public void render(UiContext ctx, GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int tabCount = tabLabels.size();
        if (tabCount == 0) {
            return;
        }
        int gap = ctx.layoutGap();
        int r = ctx.theme().cornerRadius();
        int selected = clampIndex(selectedIndex.get());

        if (orientation == TabOrientation.VERTICAL) {
            // Vertical tabs share the full height minus gaps, but never get shorter than one row
            // height.
            int tabH = Math.max(ctx.layoutRowHeight(), (bounds.height() - gap * (tabCount - 1)) / tabCount);
            for (int i = 0; i < tabCount; i++) {
                int tabX = bounds.x();
                int tabY = bounds.y() + i * (tabH + gap);
                drawTab(ctx, g, tabLabels.get(i), tabX, tabY, tabHeaderMain, tabH, i == selected, mouseX, mouseY, r, true);
            }
        } else {
            // Horizontal tabs split the width evenly after gaps. For example, 300 wide with a gap
            // of 10 and 3 tabs gives 93, so tabs start at offsets 0, 103 and 206.
            int tabW = (bounds.width() - gap * (tabCount - 1)) / tabCount;
            for (int i = 0; i < tabCount; i++) {
                int tabX = bounds.x() + i * (tabW + gap);
                int tabY = bounds.y();
                drawTab(ctx, g, tabLabels.get(i), tabX, tabY, tabW, tabHeaderMain, i == selected, mouseX, mouseY, r, false);
            }
        }

        if (animatedTransitions) {
            renderAnimatedPanels(ctx, g, mouseX, mouseY, partialTick, selected);
        } else if (selected >= 0 && selected < tabPanels.size()) {
            tabPanels.get(selected).render(ctx, g, mouseX, mouseY, partialTick);
        }
    }

    private void renderAnimatedPanels(UiContext ctx, GuiGraphics g, int mouseX, int mouseY, float partialTick, int selected) {
        // A new transition starts only once the current one has settled. A tab chosen mid-slide
        // waits until the running slide finishes.
        if (selected != transitionTo && transition.isSettled()) {
            transitionFrom = displayedTab;
            transitionTo = selected;
            transition.snap(0D);
            transition.setTarget(1D);
        }
        double progress = UiAnimation.easeOutCubic(transition.advance(partialTick, 4.0F));
        if (transition.isSettled()) {
            displayedTab = transitionTo;
        }
        boolean vertical = orientation == TabOrientation.VERTICAL;
        // The slide covers the full content height in vertical mode and the full width otherwise.
        // With width 400 and progress 0.25, the old panel sits at -100 and the new one at 300.
        int slide = vertical ? contentH : contentW;
        int outOffset = (int) (-progress * slide);
        int inOffset = (int) ((1D - progress) * slide);

        UiShapes.fillRounded(g, contentX, contentY, contentW, contentH, ctx.theme().surface(), ctx.theme().cornerRadius());
        // Clipping keeps both offset panels from drawing outside the content area while they
        // slide.
        UiScissor.enableLogical(g, ctx, contentX, contentY, contentW, contentH);

        // The outgoing panel is skipped once progress reaches 1, leaving only the incoming panel
        // at offset 0.
        if (transitionFrom >= 0 && transitionFrom < tabPanels.size() && progress < 1D) {
            renderPanelOffset(ctx, g, mouseX, mouseY, partialTick, transitionFrom, outOffset, vertical);
        }
        if (transitionTo >= 0 && transitionTo < tabPanels.size()) {
            renderPanelOffset(ctx, g, mouseX, mouseY, partialTick, transitionTo, inOffset, vertical);
        }
        UiScissor.disable(g);
        if (!transition.isSettled()) {
            // Requesting another paint while unsettled keeps frames coming until the slide ends.
            ctx.host().markDirty(DirtyMask.PAINT);
        }
    }

    private void renderPanelOffset(UiContext ctx, GuiGraphics g, int mouseX, int mouseY, float partialTick,
                                   int index, int offset, boolean vertical) {
        int px = contentX + (vertical ? 0 : offset);
        int py = contentY + (vertical ? offset : 0);
        // The panel is laid out again at the offset position every frame, so its own hit areas
        // move along with it.
        tabPanels.get(index).layout(ctx, px, py, contentW, contentH);
        tabPanels.get(index).render(ctx, g, mouseX, mouseY, partialTick);
    }

    private void drawTab(UiContext ctx, GuiGraphics g, Component label,
                         int tabX, int tabY, int tabW, int tabH,
                         boolean active, int mouseX, int mouseY, int r, boolean vertical) {
        // Hover uses a half-open rectangle, so the pixel just past the right or bottom edge does
        // not count.
        boolean hover = mouseX >= tabX && mouseX < tabX + tabW && mouseY >= tabY && mouseY < tabY + tabH;
        int bg = active ? ctx.theme().accent() : (hover ? ctx.theme().surfaceRaised() : ctx.theme().surface());
        if (style == TabStyle.PILL) {
            UiShapes.fillRounded(g, tabX, tabY, tabW, tabH, bg, r);
        } else if (style == TabStyle.UNDERLINE || style == TabStyle.SIDEBAR) {
            UiShapes.fillRounded(g, tabX, tabY, tabW, tabH, bg, r);
        } else {
            g.fill(tabX, tabY, tabX + tabW, tabY + tabH, bg);
        }
        // The underline bar is drawn only for horizontal tabs, and the sidebar bar only for
        // vertical ones.
        if (active && style == TabStyle.UNDERLINE && !vertical) {
            g.fill(tabX, tabY + tabH - 2, tabX + tabW, tabY + tabH, ctx.theme().accentHover());
        }
        if (active && style == TabStyle.SIDEBAR && vertical) {
            g.fill(tabX, tabY, tabX + 3, tabY + tabH, ctx.theme().accentHover());
        }
        int textColor = active || hover ? 0xFFFFFFFF : ctx.theme().textSecondary();
        UiText.draw(ctx, g, label, tabX + ctx.layoutPadding(), UiText.centeredY(ctx, tabY, tabH), textColor);
    }

    @Override
    public boolean onClick(UiContext ctx, double mouseX, double mouseY, int button) {
        if (button != 0) {
            return false;
        }
        int tabCount = tabLabels.size();
        int gap = ctx.layoutGap();
        if (orientation == TabOrientation.VERTICAL) {
            // Math.max(1, tabCount) avoids dividing by zero; with no tabs the loop below does not
            // run.
            int tabH = Math.max(ctx.layoutRowHeight(), (bounds.height() - gap * (tabCount - 1)) / Math.max(1, tabCount));
            for (int i = 0; i < tabCount; i++) {
                int tabX = bounds.x();
                int tabY = bounds.y() + i * (tabH + gap);
                if (mouseX >= tabX && mouseX < tabX + tabHeaderMain && mouseY >= tabY && mouseY < tabY + tabH) {
                    selectedIndex.set(i);
                    ctx.host().overlays().tooltipLayer().clear();
                    // Layout is marked dirty because layout() lays out only the selected panel, so
                    // the new one needs bounds.
                    ctx.host().markDirty(DirtyMask.LAYOUT);
                    return true;
                }
            }
        } else {
            int tabW = tabCount > 0 ? (bounds.width() - gap * (tabCount - 1)) / tabCount : 0;
            for (int i = 0; i < tabCount; i++) {
                int tabX = bounds.x() + i * (tabW + gap);
                int tabY = bounds.y();
                if (mouseX >= tabX && mouseX < tabX + tabW && mouseY >= tabY && mouseY < tabY + tabHeaderMain) {
                    selectedIndex.set(i);
                    ctx.host().overlays().tooltipLayer().clear();
                    ctx.host().markDirty(DirtyMask.LAYOUT);
                    return true;
                }
            }
        }
        // Clicks outside every header go on to the selected panel.
        int selected = clampIndex(selectedIndex.get());
        if (selected >= 0 && selected < tabPanels.size()) {
            return tabPanels.get(selected).onClick(ctx, mouseX, mouseY, button);
        }
        return false;
    }

    @Override
    public boolean onKeyPressed(UiContext ctx, int keyCode, int scanCode, int modifiers) {
        int selected = clampIndex(selectedIndex.get());
        if (selected >= 0 && selected < tabPanels.size()) {
            return tabPanels.get(selected).onKeyPressed(ctx, keyCode, scanCode, modifiers);
        }
        return false;
    }

    @Override
    public boolean onCharTyped(UiContext ctx, char codePoint, int modifiers) {
        int selected = clampIndex(selectedIndex.get());
        if (selected >= 0 && selected < tabPanels.size()) {
            return tabPanels.get(selected).onCharTyped(ctx, codePoint, modifiers);
        }
        return false;
    }

    @Override
    public boolean onMouseScrolled(UiContext ctx, double mouseX, double mouseY, double deltaX, double deltaY) {
        int selected = clampIndex(selectedIndex.get());
        if (selected >= 0 && selected < tabPanels.size()) {
            return tabPanels.get(selected).onMouseScrolled(ctx, mouseX, mouseY, deltaX, deltaY);
        }
        return false;
    }

    @Override
    public boolean onMouseDragged(UiContext ctx, double mouseX, double mouseY, int button, double dragX, double dragY) {
        // During a slide, drags go to the incoming tab even if the observable has changed again
        // since the slide began.
        int active = animatedTransitions && !transition.isSettled() ? transitionTo : clampIndex(selectedIndex.get());
        if (active >= 0 && active < tabPanels.size()) {
            return tabPanels.get(active).onMouseDragged(ctx, mouseX, mouseY, button, dragX, dragY);
        }
        return false;
    }

    @Override
    public boolean onMouseReleased(UiContext ctx, double mouseX, double mouseY, int button) {
        boolean handled = false;
        // Every panel gets the release, not only the visible one, so a drag that began before a
        // tab switch still ends. Each panel is always called; the loop does not stop at the first
        // one that handles it.
        for (UiNode panel : tabPanels) {
            if (panel.onMouseReleased(ctx, mouseX, mouseY, button)) {
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public void tick(UiContext ctx) {
        for (UiNode panel : tabPanels) {
            panel.tick(ctx);
        }
    }

    @Override
    public void onDataChanged(UiContext ctx) {
        for (UiNode panel : tabPanels) {
            panel.onDataChanged(ctx);
        }
    }

    private int clampIndex(Integer idx) {
        // Null or an empty panel list gives 0; callers still check it against the size before use.
        if (idx == null || tabPanels.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(idx, tabPanels.size() - 1));
    }
}
