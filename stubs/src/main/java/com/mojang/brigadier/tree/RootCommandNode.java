package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;

import java.util.Map;

/** Stand-in for Mojang's Brigadier RootCommandNode: the nameless top of a command tree, never parsed itself. */
public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super("", null, source -> true);
    }

    @Override
    public boolean parse(StringReader reader, Map<String, Object> arguments) {
        return false;
    }
}
