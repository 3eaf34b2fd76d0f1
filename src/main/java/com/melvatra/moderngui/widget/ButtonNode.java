/*
 * Push button. Layout grows to fit the label. Render refreshes the interaction state from the
 * mouse, then draws a rounded fill, the left-aligned label and the focus ring. A click first runs
 * the base handling (focus request and PRESSED), then invokes the press callback.
 */
package com.melvatra.moderngui.widget;

import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.principle.InteractionState;
import com.melvatra.moderngui.theme.UiShapes;
import com.melvatra.moderngui.theme.UiText;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * 押下可能なボタンノード。{@link ButtonStyle} でスタイルを指定する。
 */
public class ButtonNode extends AbstractInteractiveNode {

    private final Component label;
    private final Consumer<UiContext> onPress;
    private final ButtonStyle style;

    public ButtonNode(Component label, Consumer<UiContext> onPress) {
        this(label, onPress, ButtonStyle.PRIMARY);
    }

    public ButtonNode(Component label, Consumer<UiContext> onPress, ButtonStyle style) {
        this.label = label;
        this.onPress = onPress;
        // A null style falls back to PRIMARY, so the color switches always have a value.
        this.style = style != null ? style : ButtonStyle.PRIMARY;
    }

    public Component label() {
        return label;
    }

    /**
     * Label width plus padding on both sides. For example, a 50 px label with padding 6 gives 62.
     */
    public static int preferredWidth(UiContext ctx, Component label) {
        return UiText.width(ctx, label) + ctx.layoutPadding() * 2;
    }

    @Override
    public void layout(UiContext ctx, int x, int y, int width, int height) {
        int h = Math.max(height, minHeight(ctx));
        // Never narrower than the preferred width, so the label fits; a wider requested width is
        // kept.
        int w = Math.max(width, preferredWidth(ctx, label));
        bounds = new UiBounds(x, y, w, h);
    }

    @Override
    public void render(UiContext ctx, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Must run before fillColor, which reads the refreshed state.
        updateInteractionState(ctx, mouseX, mouseY);
        UiShapes.fillRounded(
                graphics,
                bounds.x(),
                bounds.y(),
                bounds.width(),
                bounds.height(),
                fillColor(ctx),
                ctx.theme().cornerRadius());
        // The label is left-aligned at the padding inset, not centered horizontally.
        int textX = bounds.x() + ctx.layoutPadding();
        int textY = UiText.centeredY(ctx, bounds.y(), bounds.height());
        UiText.draw(ctx, graphics, label, textX, textY, textColor(ctx));
        drawFocusRing(ctx, graphics);
    }

    @Override
    protected int fillColor(UiContext ctx) {
        if (interactionState == InteractionState.DISABLED) {
            return ctx.theme().border();
        }
        if (interactionState == InteractionState.HOVER) {
            return hoverFill(ctx);
        }
        return baseFill(ctx);
    }

    private int baseFill(UiContext ctx) {
        return switch (style) {
            case SECONDARY -> ctx.theme().surfaceRaised();
            case DESTRUCTIVE -> ctx.theme().error();
            case GHOST -> ctx.theme().surface();
            // Covers PRIMARY.
            default -> ctx.theme().accent();
        };
    }

    private int hoverFill(UiContext ctx) {
        return switch (style) {
            case SECONDARY -> ctx.theme().border();
            case DESTRUCTIVE -> ctx.theme().warning();
            case GHOST -> ctx.theme().surfaceRaised();
            default -> ctx.theme().accentHover();
        };
    }

    private int textColor(UiContext ctx) {
        // SECONDARY and GHOST sit on surface colors and use the theme text color; the other styles
        // use white on a strong fill.
        if (style == ButtonStyle.SECONDARY || style == ButtonStyle.GHOST) {
            return ctx.theme().textPrimary();
        }
        return 0xFFFFFFFF;
    }

    @Override
    public boolean onClick(UiContext ctx, double mouseX, double mouseY, int button) {
        // The callback is skipped when the base rejects the click (disabled node or non-primary
        // button).
        if (!super.onClick(ctx, mouseX, mouseY, button)) {
            return false;
        }
        if (onPress != null) {
            onPress.accept(ctx);
        }
        return true;
    }
}
