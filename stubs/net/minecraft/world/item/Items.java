package net.minecraft.world.item;

/**
 * Stand-in for the game's item registry: the items this mod names.
 */
public final class Items {
    public static final Item DIAMOND = new Item();
    public static final Item IRON_INGOT = new Item();
    public static final Item GOLD_INGOT = new Item();
    public static final Item RECOVERY_COMPASS = new Item();
    public static final Item BOOK = new Item();
    public static final Item PLAYER_HEAD = new Item();

    private Items() {
    }
}
