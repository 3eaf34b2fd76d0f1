/*
 * Queues timed result messages and paints the newest one as a full-width colored strip along the
 * bottom of the screen. The constructor registers the instance as an ambient layer with the
 * overlay director. layout stores the screen size that bounds and render depend on. show and its
 * two shortcuts append events stamped with the current time, and both layout and render drop
 * expired events from the front of the queue before anything is drawn. Only the last event added
 * is painted, so a newer message hides an older one until the newer expires.
 */
package com.melvatra.moderngui.feedback;

import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.overlay.OverlayDirector;
import com.melvatra.moderngui.overlay.OverlayLayer;
import com.melvatra.moderngui.theme.UiText;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Bottom rail that shows the latest operation result until it expires.
 */
public final class FeedbackDirector implements OverlayLayer {
    /**
     * Every event gets this four-second duration; show accepts no per-call duration.
     */
    private static final long DEFAULT_DURATION_MS = 4_000L;
    private static final int RAIL_HEIGHT = 36;

    private final OverlayDirector overlays;
    /**
     * Events are appended in arrival order, so the front holds the oldest event, which pruning
     * checks first.
     */
    private final Deque<FeedbackEvent> events = new ArrayDeque<>();
    /**
     * Both stay zero until layout is called, so bounds before then reports y = -36 with zero
     * width.
     */
    private int screenWidth;
    private int screenHeight;

    public FeedbackDirector(OverlayDirector overlays) {
        this.overlays = overlays;
        overlays.addAmbientLayer(this);
    }

    public void show(FeedbackKind kind, Component message) {
        events.addLast(new FeedbackEvent(kind, message, System.currentTimeMillis(), DEFAULT_DURATION_MS));
    }

    public void showSuccess(Component message) {
        show(FeedbackKind.SUCCESS, message);
    }

    public void showError(Component message) {
        show(FeedbackKind.ERROR, message);
    }

    @Override
    public UiBounds bounds() {
        // Example: at 854 by 480 the rail spans y 444 to 480 across the full width.
        return new UiBounds(0, screenHeight - RAIL_HEIGHT, screenWidth, RAIL_HEIGHT);
    }

    @Override
    public void layout(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        pruneExpired();
    }

    @Override
    public void render(UiContext ctx, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Pruning here as well as in layout stops a message from outliving its duration between
        // layout calls.
        pruneExpired();
        // peekLast is the newest event; older unexpired events stay queued but hidden.
        FeedbackEvent top = events.peekLast();
        if (top == null) {
            return;
        }
        int y = screenHeight - RAIL_HEIGHT;
        int color = colorFor(ctx, top.kind());
        graphics.fill(0, y, screenWidth, screenHeight, color);
        // Text is inset 12 pixels from the left and 10 down from the top of the 36-pixel rail.
        UiText.draw(ctx, graphics, top.message(), 12, y + 10, ctx.theme().textPrimary());
    }

    private void pruneExpired() {
        long now = System.currentTimeMillis();
        // Pruning stops at the first event from the front that has not expired.
        while (!events.isEmpty() && events.peekFirst().expired(now)) {
            events.removeFirst();
        }
    }

    private static int colorFor(UiContext ctx, FeedbackKind kind) {
        return switch (kind) {
            case SUCCESS -> ctx.theme().success();
            case WARNING -> ctx.theme().warning();
            case ERROR -> ctx.theme().error();
            // LOADING uses the raised surface color, and INFO falls through to the plain surface
            // color.
            case LOADING -> ctx.theme().surfaceRaised();
            default -> ctx.theme().surface();
        };
    }
}
