package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;
import java.util.function.Predicate;

/** Stand-in for Mojang's Brigadier ArgumentCommandNode: a node holding a named argument of a type. */
public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final ArgumentType<T> type;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement) {
        super(name, command, requirement);
        this.type = type;
    }

    @Override
    public boolean parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        // Keeps only the parsed value, not its text range as Brigadier does, and always returns
        // true.
        arguments.put(getName(), type.parse(reader));
        return true;
    }
}
