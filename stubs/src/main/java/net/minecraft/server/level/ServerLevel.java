// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The server's level. Making one adds it to its server. Particles sent are recorded. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final List<Particles> particles = new CopyOnWriteArrayList<>();

    /** Particles sent to the players: type, centre, count. */
    public record Particles(ParticleOptions type, double x, double y, double z, int count) {}

    /** The experience blocks have given as orbs (Block.m_49805_). */
    public int standinExperiencePopped;

    public ServerLevel(MinecraftServer server, long seed) {
        super(false, seed);
        this.server = server;
        server.addLevel(this);
    }

    /** players */
    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : standinEntities()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    /** sendParticles: recorded; returns how many players it went to (every player of the level). */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Particles(type, x, y, z, count));
        return m_6907_().size();
    }

    public List<Particles> getParticles() { return particles; }

    /** setWeatherParameters */
    public void m_8606_(int clearTime, int rainTime, boolean raining, boolean thundering) { setWeather(raining, thundering); }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() { return dataStorage; }

    /** getServer */
    @Override
    public MinecraftServer m_7654_() { return server; }

    /** The server's rules hold for all its levels. */
    @Override
    public GameRules m_46469_() { return server.getGameRules(); }
}
