package net.minecraft.world.item;

/**
 * Stand-in for the game's item registry: the items this mod names.
 */
public final class Items {
    public static final Item DIAMOND = new Item("diamond");
    public static final Item IRON_INGOT = new Item("iron_ingot");
    public static final Item GOLD_INGOT = new Item("gold_ingot");
    public static final Item RECOVERY_COMPASS = new Item("recovery_compass");
    public static final Item BOOK = new Item("book");
    public static final Item PLAYER_HEAD = new Item("player_head");

    private Items() {
    }
}
