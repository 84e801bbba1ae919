// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.Map;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    @Override public String getName() { return literal; }

    @Override public int parse(String input, int cursor, Map<String, Object> arguments) {
        int end = cursor + literal.length();
        if (input.startsWith(literal, cursor) && (end == input.length() || input.charAt(end) == ' ')) return end;
        return -1;
    }
}
