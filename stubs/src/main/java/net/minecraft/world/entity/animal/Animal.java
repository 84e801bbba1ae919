// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.entity.animal;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import java.util.Set;

public abstract class Animal extends AgeableMob {
    private int inLove;

    protected Animal(EntityType<? extends Animal> type, Level level) { super(type, level); }

    /** Fed with wheat unless the kind says otherwise. */
    public boolean m_6898_(ItemStack stack) { return standinFoodIds().contains(standinId(stack)); }

    protected Set<String> standinFoodIds() { return Set.of("minecraft:wheat"); }

    protected static String standinId(ItemStack stack) {
        ResourceLocation id = stack.m_41619_() ? null : ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return id == null ? "" : id.toString();
    }

    public boolean m_27593_() { return inLove > 0; }

    @Override
    public void standinTick() {
        super.standinTick();
        if (inLove > 0) inLove--;
    }
}
