package net.minecraft.commands;

/**
 * Stand-in for the game's command source: the client's own player, with no state of its own.
 */
public final class CommandSourceStack {
}
