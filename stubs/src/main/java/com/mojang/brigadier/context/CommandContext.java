package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;

import java.util.Map;

/** Stand-in for Mojang's Brigadier CommandContext: the source, the line and the parsed arguments of a command. */
public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;
    private final Command<S> command;

    public CommandContext(S source, String input, Map<String, Object> arguments, Command<S> command) {
        this.source = source;
        this.arguments = Map.copyOf(arguments);
        this.command = command;
    }

    public S getSource() {
        return source;
    }

    public Command<S> getCommand() {
        return command;
    }

    public <V> V getArgument(String name, Class<V> type) {
        Object value = arguments.get(name);
        if (value == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        // A value of another type, or a primitive class, throws ClassCastException here; Brigadier
        // throws IllegalArgumentException.
        return type.cast(value);
    }
}
