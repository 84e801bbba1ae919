// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A cast hook; timeUntilLured (ticks until a fish comes, reached by reflection) is set by the host. */
public class FishingHook extends Projectile {
    private int timeUntilLured;

    public FishingHook(EntityType<? extends FishingHook> type, Level level) { super(type, level); }

    /** Host: the player casts; the hook sits at the player's eyes and becomes player.f_36083_. */
    public FishingHook(Player player, Level level) {
        this(EntityType.FISHING_BOBBER, level);
        m_6027_(player.m_20185_(), player.m_20186_() + player.standinEyeHeight(), player.m_20189_());
        standinSetOwner(player);
        player.f_36083_ = this;
    }

    public Player m_37168_() { return m_19749_() instanceof Player p ? p : null; }

    public int standinTimeUntilLured() { return timeUntilLured; }

    public void standinSetTimeUntilLured(int ticks) { timeUntilLured = ticks; }

    @Override
    public void m_146870_() {
        super.m_146870_();
        if (m_37168_() != null && m_37168_().f_36083_ == this) m_37168_().f_36083_ = null;
    }
}
