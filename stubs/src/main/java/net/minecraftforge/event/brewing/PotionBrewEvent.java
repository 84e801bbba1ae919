// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraftforge.event.brewing;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

import java.util.List;

/** Over the brewing stand's own item list (0-2 bottles, 3 ingredient, 4 fuel): setItem writes into the stand. */
public class PotionBrewEvent extends Event {
    private final List<ItemStack> stacks;

    protected PotionBrewEvent(List<ItemStack> stacks) { this.stacks = stacks; }

    public ItemStack getItem(int index) {
        if (index < 0 || index >= stacks.size()) return ItemStack.f_41583_;
        return stacks.get(index);
    }

    public void setItem(int index, ItemStack stack) {
        if (index < stacks.size()) stacks.set(index, stack);
    }

    /** Posted after the stand has brewed. */
    public static class Post extends PotionBrewEvent {
        public Post(List<ItemStack> stacks) { super(stacks); }
    }
}
