package com.melvatra.moderngui.state;

import com.melvatra.moderngui.core.DirtyMask;
import com.melvatra.moderngui.core.UiHost;
import com.melvatra.moderngui.core.UiNode;

import java.util.function.Consumer;

/**
 * 绑定到某个 UiHost/UiNode 的绑定对象（最小实现）。
 */
public final class UiBinding<T> {
    private final Observable<T> observable;
    private final UiHost host;
    private final UiNode node;
    private final Consumer<T> listener = this::onValueChanged;

    public UiBinding(Observable<T> observable, UiHost host, UiNode node) {
        this.observable = observable;
        this.host = host;
        this.node = node;

        // Fields are assigned before subscribing, so a callback fired during subscribe can use
        // them. The host releases the binding when it closes and binds it again when shown.
        host.addBinding(this);
        observable.subscribe(listener);
    }

    public void unbind() {
        observable.unsubscribe(listener);
    }

    /** Subscribes once more, so the node catches up with the current value. */
    public void bind() {
        unbind();
        observable.subscribe(listener);
    }

    private void onValueChanged(T value) {
        // Runs on every notification, with no check that the value differs. It marks the host
        // dirty first, then hands the node the host's current context.
        host.markDirty(DirtyMask.DATA);
        node.onDataChanged(host.currentContext());
    }
}
