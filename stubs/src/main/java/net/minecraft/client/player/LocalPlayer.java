// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import standin.Sides;

import java.util.UUID;

/**
 * The client's copy of a player: own capabilities and persistent data; its inventory follows the paired server
 * player's (standin.Sides) each time it is read. Host: new LocalPlayer(clientLevel, sp.m_6302_(), sp.m_20148_()),
 * then Sides.pair(sp, localPlayer).
 */
public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, String name, UUID uuid) { super(level, name, uuid); }

    @Override
    public Inventory m_150109_() {
        Inventory inventory = super.m_150109_();
        ServerPlayer server = Sides.server(this);
        if (server != null) inventory.standinCopyFrom(server.m_150109_());
        return inventory;
    }
}
