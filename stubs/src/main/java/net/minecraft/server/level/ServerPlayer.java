// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import standin.Sides;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The server's copy of a player. Host: new ServerPlayer(serverLevel, "Steve") (offline UUID from the name), then
 * serverLevel.m_7967_(player). Messages shown to it also reach its paired client copy (standin.Sides).
 */
public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        super.m_5661_(message, actionBar);
        if (Sides.client(this) != null) Sides.client(this).m_5661_(message, actionBar);
    }

    @Override
    public void m_213846_(Component message) {
        super.m_213846_(message);
        if (Sides.client(this) != null) Sides.client(this).m_213846_(message);
    }
}
