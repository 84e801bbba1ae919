// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/** A block item with a name of its own (seeds, carrot, berries): named item.<ns>.<path>. */
public class ItemNameBlockItem extends BlockItem {
    public ItemNameBlockItem(Block block, Properties properties) { super(block, properties); }

    @Override public String m_5524_() {
        net.minecraft.resources.ResourceLocation id = standinId();
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }
}
