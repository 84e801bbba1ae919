// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.HasResult;

/** Posted on each melee attack. ALLOW = critical, DENY = not, DEFAULT = the vanilla check; the damage is multiplied by the modifier. */
@HasResult
public class CriticalHitEvent extends PlayerEvent {
    private final Entity target;
    private final float oldDamageModifier;
    private float damageModifier;
    private final boolean vanillaCritical;

    public CriticalHitEvent(Player player, Entity target, float damageModifier, boolean vanillaCritical) {
        super(player);
        this.target = target;
        this.oldDamageModifier = this.damageModifier = damageModifier;
        this.vanillaCritical = vanillaCritical;
    }

    public Entity getTarget() { return target; }

    public float getDamageModifier() { return damageModifier; }

    public void setDamageModifier(float mod) { this.damageModifier = mod; }

    public boolean isVanillaCritical() { return vanillaCritical; }
}
