/*
 * Mutable description of one tree row: a label, an expanded flag held in an Observable, nested
 * children, an optional body node shown when expanded, and an optional item icon. The setters
 * return this so calls can be chained.
 */
package com.melvatra.moderngui.widget;

import com.melvatra.moderngui.core.UiNode;
import com.melvatra.moderngui.state.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** A node in a {@link TreeViewNode}. */
public final class TreeItem {
    private final Component label;
    /**
     * Every item starts collapsed.
     */
    private final Observable<Boolean> expanded = new Observable<>(false);
    private final List<TreeItem> children = new ArrayList<>();
    private UiNode body = null;
    private ItemStack icon = ItemStack.EMPTY;

    public TreeItem(Component label) {
        this.label = label;
    }

    public Component label() {
        return label;
    }

    public Observable<Boolean> expanded() {
        return expanded;
    }

    public List<TreeItem> children() {
        // Callers get a read-only view; new children are added only through child.
        return Collections.unmodifiableList(children);
    }

    public UiNode body() {
        return body;
    }

    public ItemStack icon() {
        return icon;
    }

    public TreeItem child(TreeItem child) {
        children.add(child);
        return this;
    }

    public TreeItem setBody(UiNode body) {
        this.body = body;
        return this;
    }

    public TreeItem setIcon(ItemStack icon) {
        // Null is stored as the empty stack, so icon never returns null.
        this.icon = icon == null ? ItemStack.EMPTY : icon;
        return this;
    }
}
