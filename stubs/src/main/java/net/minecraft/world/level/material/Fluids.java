// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;

import java.util.Set;

public class Fluids {
    public static final Fluid EMPTY = new Fluid(new ResourceLocation("empty"), Set.of());
    public static final Fluid WATER = new Fluid(new ResourceLocation("water"), Set.of(FluidTags.f_13131_));
    public static final Fluid LAVA = new Fluid(new ResourceLocation("lava"), Set.of());
}
