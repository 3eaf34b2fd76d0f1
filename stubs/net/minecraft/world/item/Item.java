package net.minecraft.world.item;

/**
 * Stand-in for the game's item type: a name only, as no item art or behaviour exists here.
 */
public class Item {
    private final String name;

    public Item(String name) {
        this.name = name;
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    @Override
    public String toString() {
        return name;
    }
}
