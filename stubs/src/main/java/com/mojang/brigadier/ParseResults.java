package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

/** Stand-in for Mojang's Brigadier ParseResults: how far a command line parsed, and the first error there. */
public class ParseResults<S> {
    final CommandContext<S> context;
    final CommandNode<S> node;
    final StringReader reader;
    /**
     * One exception here; Brigadier keeps a map of exceptions by node.
     */
    final CommandSyntaxException exception;

    ParseResults(CommandContext<S> context, CommandNode<S> node, StringReader reader, CommandSyntaxException exception) {
        this.context = context;
        this.node = node;
        this.reader = reader;
        this.exception = exception;
    }
}
