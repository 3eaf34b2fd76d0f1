/*
 * Form item that wraps a TextFieldNode and shows a validation message under it. The callback
 * handed to the field runs the validator and stores its result in errorMessage. Render draws the
 * field, then, when the message is non-empty, an error-colored border over it and the message text
 * below. Clicks, keys, typing, focus and data-change events all go straight to the inner field.
 */
package com.melvatra.moderngui.widget;

import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.state.Observable;
import com.melvatra.moderngui.theme.UiShapes;
import com.melvatra.moderngui.theme.UiText;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * ラベル・入力・バリデーションエラーをまとめたフォーム項目。
 */
public final class FormFieldNode implements UiNode {

    private final Component label;
    private final TextFieldNode field;
    private final Observable<String> errorMessage;
    private UiBounds bounds = UiBounds.EMPTY;

    public FormFieldNode(Component label, Observable<String> value, Function<String, String> validator) {
        this.label = label;
        // Starts empty, so no error is shown before the field first reports text.
        this.errorMessage = new Observable<>("");
        // The validator's result is stored as is; null and empty both hide the error in render.
        this.field = new TextFieldNode(label, value, text -> errorMessage.set(validator.apply(text)));
    }

    public Observable<String> errorMessage() {
        return errorMessage;
    }

    public TextFieldNode field() {
        return field;
    }

    @Override
    public UiBounds bounds() {
        return bounds;
    }

    @Override
    public List<UiNode> children() {
        return Collections.singletonList(field);
    }

    @Override
    public void layout(UiContext ctx, int x, int y, int width, int height) {
        // Same formula as AbstractInteractiveNode.minHeight. The requested height is ignored.
        int fieldH = Math.max(ctx.layoutRowHeight(), ctx.density().minHitTarget());
        // Reserves one text line plus 2 px below the field. For example, a 24 px field with a 9 px
        // line makes the node 35 tall.
        int errorH = ctx.lineHeight() + 2;
        bounds = new UiBounds(x, y, width, fieldH + errorH);
        // The field gets only the top fieldH pixels; the rest holds the message.
        field.layout(ctx, x, y, width, fieldH);
    }

    @Override
    public void render(UiContext ctx, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Drawn first, so the error border paints over the field's own fill.
        field.render(ctx, graphics, mouseX, mouseY, partialTick);
        String error = errorMessage.get();
        if (error != null && !error.isEmpty()) {
            // The 2 px offset matches the extra space reserved in layout.
            int errorY = field.bounds().y() + field.bounds().height() + 2;
            UiShapes.fillBorderRounded(
                    graphics,
                    field.bounds().x(),
                    field.bounds().y(),
                    field.bounds().width(),
                    field.bounds().height(),
                    ctx.theme().error(),
                    ctx.theme().cornerRadius(),
                    1);
            // bounds.x equals the field's x, so the message aligns with the field's left edge.
            UiText.draw(ctx, graphics, Component.literal(error), bounds.x(), errorY, ctx.theme().error());
        }
    }

    @Override
    public boolean onClick(UiContext ctx, double mouseX, double mouseY, int button) {
        // No hit test here; the field's own result decides whether the click is consumed.
        return field.onClick(ctx, mouseX, mouseY, button);
    }

    @Override
    public boolean onKeyPressed(UiContext ctx, int keyCode, int scanCode, int modifiers) {
        return field.onKeyPressed(ctx, keyCode, scanCode, modifiers);
    }

    @Override
    public boolean onCharTyped(UiContext ctx, char codePoint, int modifiers) {
        return field.onCharTyped(ctx, codePoint, modifiers);
    }

    @Override
    public void onFocusGained(UiContext ctx) {
        field.onFocusGained(ctx);
    }

    @Override
    public void onFocusLost(UiContext ctx) {
        field.onFocusLost(ctx);
    }

    @Override
    public void onDataChanged(UiContext ctx) {
        field.onDataChanged(ctx);
    }
}
