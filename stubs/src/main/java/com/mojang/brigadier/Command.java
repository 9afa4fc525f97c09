package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for Mojang's Brigadier Command: what a command node runs, returning its result. */
@FunctionalInterface
public interface Command<S> {
    /**
     * Brigadier's Command also holds SINGLE_SUCCESS, which is 1; this stub lacks it.
     */
    int run(CommandContext<S> context) throws CommandSyntaxException;
}
