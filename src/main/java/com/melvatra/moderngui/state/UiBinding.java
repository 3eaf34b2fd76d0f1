package com.melvatra.moderngui.state;

import com.melvatra.moderngui.core.DirtyMask;
import com.melvatra.moderngui.core.UiHost;
import com.melvatra.moderngui.core.UiNode;

/**
 * 绑定到某个 UiHost/UiNode 的绑定对象（最小实现）。
 */
public final class UiBinding<T> {
    private final Observable<T> observable;
    private final UiHost host;
    private final UiNode node;

    public UiBinding(Observable<T> observable, UiHost host, UiNode node) {
        this.observable = observable;
        this.host = host;
        this.node = node;

        // Fields are assigned before subscribing, so a callback fired during subscribe can use
        // them.
        observable.subscribe(this::onValueChanged);
    }

    private void onValueChanged(T value) {
        // Runs on every notification, with no check that the value differs. It marks the host
        // dirty first, then hands the node the host's current context.
        host.markDirty(DirtyMask.DATA);
        node.onDataChanged(host.currentContext());
    }
}
