/*
 * Single-line text input that wraps a vanilla EditBox and keeps it in step with an
 * Observable<String>. The box is created the first time it is needed and is positioned by layout.
 * User edits flow out through its responder into the observable, the optional onChange callback
 * and the host's dirty flags. Outside changes flow in through render and onDataChanged.
 * lastRenderedValue holds the text both sides last agreed on, so each direction can tell whether
 * the other has moved, and keys reach the box only while the node holds focus.
 */
package com.melvatra.moderngui.widget;

import com.melvatra.moderngui.core.ContentOcclusion;
import com.melvatra.moderngui.core.DirtyMask;
import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.state.Observable;
import com.melvatra.moderngui.theme.UiColors;
import com.melvatra.moderngui.theme.UiEditBoxes;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public final class TextFieldNode extends AbstractInteractiveNode {
    private final Component hint;
    private final Observable<String> value;
    private final Consumer<String> onChange;
    private EditBox edit;
    /**
     * Starts as the empty string rather than null, so the equals call in render can always be made
     * on this field; the constructor replaces it with the initial observable value when there is
     * one.
     */
    private String lastRenderedValue = "";

    public TextFieldNode(Component hint, Observable<String> value, Consumer<String> onChange) {
        this.hint = hint;
        this.value = value;
        this.onChange = onChange;
        // A null initial value leaves the empty string in place, which is also what a newly
        // created box shows.
        if (value.get() != null) {
            lastRenderedValue = value.get();
        }
    }

    /**
     * Lazily creates the edit box at the current bounds. Its responder stores the text as the last
     * rendered value too, so render does not push it back and move the cursor, calls onChange when
     * one was given, and marks DATA and PAINT dirty.
     */
    private EditBox field(UiContext ctx) {
        if (edit == null) {
            edit = new EditBox(ctx.font(), bounds.x(), bounds.y(), bounds.width(), bounds.height(), hint);
            edit.setValue(lastRenderedValue);
            edit.setResponder(text -> {
                lastRenderedValue = text;
                value.set(text);
                if (onChange != null) {
                    onChange.accept(text);
                }
                ctx.host().markDirty(DirtyMask.DATA);
                ctx.host().markDirty(DirtyMask.PAINT);
            });
        }
        return edit;
    }

    @Override
    public void layout(UiContext ctx, int x, int y, int width, int height) {
        // The height never drops below the node's minimum, so a parent that offers less still gets
        // a box tall enough for text.
        int h = Math.max(height, minHeight(ctx));
        bounds = new UiBounds(x, y, width, h);
        // Only moves a box that already exists; a box created later reads the new bounds itself
        // when field constructs it.
        if (edit != null) {
            edit.setX(bounds.x());
            edit.setY(bounds.y());
            edit.setWidth(bounds.width());
            edit.setHeight(bounds.height());
        }
    }

    @Override
    public void render(UiContext ctx, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        updateInteractionState(ctx, mouseX, mouseY);
        // The opaque background is drawn even when content is occluded, so the field's area stays
        // covered.
        graphics.fill(bounds.x(), bounds.y(), bounds.x() + bounds.width(), bounds.y() + bounds.height(),
                UiColors.opaque(ctx.theme().surface()));
        if (ContentOcclusion.occludesContent(ctx)) {
            return;
        }
        EditBox e = field(ctx);
        // When the observable has changed since the last sync, the box is overwritten, and a null
        // value becomes an empty box. Text the user typed already updated lastRenderedValue in the
        // responder, so it does not trigger this.
        if (!lastRenderedValue.equals(value.get())) {
            e.setValue(value.get() == null ? "" : value.get());
            lastRenderedValue = value.get() == null ? "" : value.get();
        }
        UiEditBoxes.render(ctx, graphics, e, bounds.x(), bounds.y(), bounds.width(), bounds.height(),
                mouseX, mouseY, partialTick);
        drawFocusRing(ctx, graphics);
    }

    @Override
    public boolean onClick(UiContext ctx, double mouseX, double mouseY, int button) {
        // Only a click the base class accepts focuses the box; any other click returns false so
        // other nodes can handle it.
        if (!super.onClick(ctx, mouseX, mouseY, button)) {
            return false;
        }
        field(ctx).setFocused(true);
        return true;
    }

    @Override
    public void onFocusGained(UiContext ctx) {
        super.onFocusGained(ctx);
        field(ctx).setFocused(true);
    }

    @Override
    public void onFocusLost(UiContext ctx) {
        super.onFocusLost(ctx);
        // No box is created just to unfocus it.
        if (edit != null) {
            edit.setFocused(false);
        }
    }

    @Override
    public boolean onKeyPressed(UiContext ctx, int keyCode, int scanCode, int modifiers) {
        // An unfocused field declines keys and typed chars so they can reach other nodes.
        if (!focused) {
            return false;
        }
        return field(ctx).keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean onCharTyped(UiContext ctx, char codePoint, int modifiers) {
        if (!focused) {
            return false;
        }
        return field(ctx).charTyped(codePoint, modifiers);
    }

    @Override
    public void onDataChanged(UiContext ctx) {
        // Pushes an outside change into an existing box only. Null values are ignored here, and a
        // box created later picks up the current value when field builds it.
        if (edit != null && value.get() != null && !value.get().equals(edit.getValue())) {
            edit.setValue(value.get());
            lastRenderedValue = value.get();
        }
    }
}
