// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public class FluidState {
    private final Fluid fluid;

    FluidState(Fluid fluid) { this.fluid = fluid; }

    /** isEmpty */
    public boolean m_76178_() { return fluid == Fluids.EMPTY; }

    /** is(TagKey) */
    public boolean m_205070_(TagKey<Fluid> tag) { return fluid.is(tag); }

    @Override public String toString() { return "FluidState{" + fluid + "}"; }
}
