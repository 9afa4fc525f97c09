/*
 * Parses command lines against a tree of registered nodes and runs the command the parse ends on.
 */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Mojang's Brigadier CommandDispatcher: a command tree that parses and runs command lines. */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public ParseResults<S> parse(String command, S source) {
        return parseNodes(root, new StringReader(command), source, Map.of());
    }

    /** Follows the first child the source may use that reads the next word, word by word. */
    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) {
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        // Stops at the first usable child that parses and never weighs the rest, unlike Brigadier,
        // which tries every child and keeps the best-ranked parse.
        for (CommandNode<S> child : node.getChildren()) {
            Map<String, Object> childArguments = new HashMap<>(arguments);
            try {
                if (!child.canUse(source) || !child.parse(reader, childArguments)) continue;
                if (reader.canRead() && reader.peek() != ' ')
                    throw new CommandSyntaxException("Expected whitespace to end one argument", reader.getCursor());
                if (!reader.canRead(2)) return results(child, reader, source, childArguments, null);
                reader.skip();
                return parseNodes(child, reader, source, childArguments);
            } catch (CommandSyntaxException e) {
                if (error == null) error = e;
                reader.setCursor(start);
            }
        }
        return results(node, reader, source, arguments, error);
    }

    private ParseResults<S> results(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments, CommandSyntaxException error) {
        return new ParseResults<>(new CommandContext<>(source, reader.getString(), arguments, node.getCommand()), node, reader, error);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        boolean rest = parse.reader.canRead();
        if (rest && parse.exception != null) throw parse.exception;
        if (rest && !(parse.node instanceof RootCommandNode))
            throw new CommandSyntaxException("Incorrect argument for command", parse.reader.getCursor());
        if (rest || parse.context.getCommand() == null)
            throw new CommandSyntaxException("Unknown or incomplete command", parse.reader.getCursor());
        return parse.context.getCommand().run(parse.context);
    }
}
