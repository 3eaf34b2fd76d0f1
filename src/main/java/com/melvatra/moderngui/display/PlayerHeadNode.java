package com.melvatra.moderngui.display;

import com.melvatra.moderngui.core.UiBounds;
import com.melvatra.moderngui.core.UiContext;
import com.melvatra.moderngui.core.UiNode;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.Items;

/**
 * The player's head as an icon: an ItemIconNode of the player head item, so it is sized, drawn
 * and hidden behind a blocking overlay exactly like the other icons.
 */
public final class PlayerHeadNode implements UiNode {
    private final ItemIconNode icon = new ItemIconNode(Items.PLAYER_HEAD.getDefaultInstance());

    @Override
    public UiBounds bounds() {
        return icon.bounds();
    }

    @Override
    public List<UiNode> children() {
        return Collections.emptyList();
    }

    @Override
    public void layout(UiContext ctx, int x, int y, int width, int height) {
        icon.layout(ctx, x, y, width, height);
    }

    @Override
    public void render(UiContext ctx, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        icon.render(ctx, graphics, mouseX, mouseY, partialTick);
    }
}
