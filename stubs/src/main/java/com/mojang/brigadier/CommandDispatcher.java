// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Holds the command tree and runs a command line (without the leading slash) for a source. */
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses the line along the tree (literals before arguments, nodes the source may not use skipped) and runs the command found. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandSyntaxException[] firstError = new CommandSyntaxException[1];
        Found<S> found = walk(root, input, 0, source, new HashMap<>(), firstError);
        if (found == null) {
            if (firstError[0] != null) throw firstError[0];
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return found.command().run(found.context());
    }

    private record Found<S>(Command<S> command, CommandContext<S> context) {}

    private Found<S> walk(CommandNode<S> node, String input, int cursor, S source, Map<String, Object> args, CommandSyntaxException[] err) {
        if (cursor == input.length())
            return node.getCommand() != null && node != root ? new Found<>(node.getCommand(), new CommandContext<>(source, args)) : null;
        if (node != root) {
            if (input.charAt(cursor) != ' ') return null;
            cursor++;
        }
        List<CommandNode<S>> literals = new ArrayList<>(), others = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode<S> l) {
                if (l.parse(input, cursor, args) >= 0) literals.add(child);
            } else {
                others.add(child);
            }
        }
        // Brigadier parses every usable child, collects the results and ranks them; this stub
        // instead goes depth-first and returns the first path that ends on a command, trying later
        // siblings only when one fails.
        for (CommandNode<S> child : literals.isEmpty() ? others : literals) {
            if (!child.canUse(source)) continue;
            Map<String, Object> childArgs = new HashMap<>(args);
            int end;
            try {
                end = child.parse(input, cursor, childArgs);
            } catch (CommandSyntaxException e) {
                if (err[0] == null) err[0] = e;
                continue;
            }
            if (end < 0) continue;
            Found<S> found = walk(child, input, end, source, childArgs, err);
            if (found != null) return found;
        }
        return null;
    }
}
