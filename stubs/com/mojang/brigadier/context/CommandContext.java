package com.mojang.brigadier.context;

/**
 * Stand-in for the command library's context: the source that typed the command.
 */
public final class CommandContext<S> {
    private final S source;

    public CommandContext(S source) {
        this.source = source;
    }

    public S getSource() {
        return source;
    }
}
