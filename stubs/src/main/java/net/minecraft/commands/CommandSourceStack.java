// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** Who runs a command: an entity (or none, for the console) with a permission level; it keeps the replies it was sent. */
public class CommandSourceStack {
    private final Entity entity;
    private final int permissionLevel;
    private final List<Component> messages = new ArrayList<>();

    public CommandSourceStack(Entity entity, int permissionLevel) {
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    /** The source for a command typed by this player, at the player's permission level. */
    public static CommandSourceStack standinOf(ServerPlayer player) { return new CommandSourceStack(player, player.standinPermissionLevel()); }

    public Entity m_81373_() { return entity; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /** sendSuccess: the reply goes to the source's chat (when it is a player) and is kept. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) { reply(message.get()); }

    public void sendFailure(Component message) { reply(message.copy().m_130940_(ChatFormatting.RED)); }

    private void reply(Component message) {
        messages.add(message);
        if (entity instanceof Player player) player.m_213846_(message);
    }

    /** Every reply sent to this source, oldest first. */
    public List<Component> standinMessages() { return messages; }
}
