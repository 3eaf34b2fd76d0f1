package net.minecraft.world.item;

/**
 * Stand-in for the game's item stack: one item, or none for EMPTY.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean isEmpty() {
        return item == null;
    }
}
