// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import standin.Sides;

import java.util.Set;
import java.util.UUID;

/**
 * The client's copy of a player: own capabilities and persistent data; its inventory, health and the attributes
 * the game sends to the client follow the paired server player's (standin.Sides) each time they are read.
 * Host: new LocalPlayer(clientLevel, sp.m_6302_(), sp.m_20148_()), then Sides.pair(sp, localPlayer).
 */
public class LocalPlayer extends Player {
    /** The attributes the game syncs to the client (of those the stand-in has; attack damage is not one). */
    private static final Set<Attribute> SYNCED = Set.of(Attributes.f_22276_, Attributes.f_22284_, Attributes.f_22285_, Attributes.f_22279_, Attributes.f_22283_);

    public LocalPlayer(ClientLevel level, String name, UUID uuid) { super(level, name, uuid); }

    @Override
    public Inventory m_150109_() {
        Inventory inventory = super.m_150109_();
        ServerPlayer server = Sides.server(this);
        if (server != null) inventory.standinCopyFrom(server.m_150109_());
        return inventory;
    }

    @Override
    public AttributeInstance m_21051_(Attribute attribute) {
        AttributeInstance instance = super.m_21051_(attribute);
        ServerPlayer server = Sides.server(this);
        if (server != null && SYNCED.contains(attribute)) instance.standinCopyFrom(server.m_21051_(attribute));
        return instance;
    }

    @Override
    public float m_21223_() {
        ServerPlayer server = Sides.server(this);
        return server != null ? server.m_21223_() : super.m_21223_();
    }
}
