package net.minecraft.world.item;

/**
 * Stand-in for the game's item type: no item art or behaviour exists here.
 */
public class Item {
    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }
}
