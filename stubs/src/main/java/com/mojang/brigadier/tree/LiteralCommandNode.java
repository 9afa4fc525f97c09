package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;

import java.util.Map;
import java.util.function.Predicate;

/** Stand-in for Mojang's Brigadier LiteralCommandNode: a node matched by a fixed word. */
public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(literal, command, requirement);
    }

    @Override
    public boolean parse(StringReader reader, Map<String, Object> arguments) {
        String line = reader.getString();
        int end = reader.getCursor() + getName().length();
        // Returns false on a mismatch, where Brigadier throws a syntax exception.
        if (!line.startsWith(getName(), reader.getCursor()) || end < line.length() && line.charAt(end) != ' ') return false;
        reader.setCursor(end);
        return true;
    }
}
