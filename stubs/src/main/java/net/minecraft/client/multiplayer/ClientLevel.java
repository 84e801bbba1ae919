// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * The client's copy of a server level. It shows the server level's blocks, block entities, time and weather
 * at once (as the game's sync would); it keeps its own entities (the client's players and mobs).
 */
public class ClientLevel extends Level {
    private final ServerLevel server;

    public ClientLevel(ServerLevel server, long seed) {
        super(true, seed);
        this.server = server;
        shareBlocks(server);
    }

    @Override public long m_46467_() { return server.m_46467_(); }

    @Override public long m_46468_() { return server.m_46468_(); }

    @Override public boolean m_46471_() { return server.m_46471_(); }

    @Override public boolean m_46470_() { return server.m_46470_(); }
}
