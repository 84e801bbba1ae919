// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;

import java.util.List;

/** Posted when a hook is reeled in with a catch; the player is the hook's owner. Cancelled = no drops. */
@Cancelable
public class ItemFishedEvent extends PlayerEvent {
    private final List<ItemStack> stacks;
    private final FishingHook hook;
    private int rodDamage;

    public ItemFishedEvent(List<ItemStack> stacks, int rodDamage, FishingHook hook) {
        super(hook.m_37168_());
        this.stacks = stacks;
        this.rodDamage = rodDamage;
        this.hook = hook;
    }

    public List<ItemStack> getDrops() { return stacks; }

    public FishingHook getHookEntity() { return hook; }
}
