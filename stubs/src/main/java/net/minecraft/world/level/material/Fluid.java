// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import java.util.Set;

public class Fluid {
    private final ResourceLocation id;
    private final Set<TagKey<Fluid>> tags;
    private final FluidState state;

    public Fluid(ResourceLocation id, Set<TagKey<Fluid>> tags) {
        this.id = id;
        this.tags = tags;
        this.state = new FluidState(this);
    }

    public FluidState defaultFluidState() { return state; }

    public boolean is(TagKey<Fluid> tag) { return tags.contains(tag); }

    public ResourceLocation getId() { return id; }

    @Override public String toString() { return id.toString(); }
}
