// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.server;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.server.ServerLifecycleHooks;

import java.util.ArrayList;
import java.util.List;

/** The integrated server: its levels (the first is the overworld) and game rules. Making one makes it the current server. */
public class MinecraftServer {
    private final List<ServerLevel> levels = new ArrayList<>();
    private final GameRules gameRules = new GameRules();
    private Commands commands;

    public MinecraftServer() { ServerLifecycleHooks.setCurrentServer(this); }

    public void addLevel(ServerLevel level) { levels.add(level); }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() { return levels; }

    public GameRules getGameRules() { return gameRules; }

    /** The server's commands, made on first use (making them posts RegisterCommandsEvent: load the mod first). */
    public synchronized Commands getCommands() {
        if (commands == null) commands = new Commands();
        return commands;
    }

    /** One server tick: every level's time goes on. (The host posts the tick events.) */
    public void tick() {
        for (ServerLevel level : levels) level.tickTime();
    }
}
