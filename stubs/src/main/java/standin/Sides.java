// Stand-in for the host (Minecraft 1.20.1 integrated server): not a real class; it pairs each
// player's server and client copies, as the integrated server's connection does.
package standin;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Sides {
    private static final Map<UUID, ServerPlayer> SERVER = new ConcurrentHashMap<>();
    private static final Map<UUID, LocalPlayer> CLIENT = new ConcurrentHashMap<>();

    public static void pair(ServerPlayer server, LocalPlayer client) {
        SERVER.put(server.m_20148_(), server);
        CLIENT.put(client.m_20148_(), client);
    }

    public static ServerPlayer server(LocalPlayer client) { return SERVER.get(client.m_20148_()); }

    public static LocalPlayer client(ServerPlayer server) { return CLIENT.get(server.m_20148_()); }

    public static java.util.Collection<ServerPlayer> serverPlayers() { return SERVER.values(); }
}
