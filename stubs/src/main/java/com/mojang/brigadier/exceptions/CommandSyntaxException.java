package com.mojang.brigadier.exceptions;

/** Stand-in for Mojang's Brigadier CommandSyntaxException: what went wrong, and where in the line. */
public class CommandSyntaxException extends Exception {
    private final int cursor;

    /** {@code cursor}: where in the command line the error is, -1 if nowhere. */
    public CommandSyntaxException(String message, int cursor) {
        super(message);
        this.cursor = cursor;
    }

    public int getCursor() {
        return cursor;
    }
}
