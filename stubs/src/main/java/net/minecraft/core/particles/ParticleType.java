// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public abstract class ParticleType<T extends ParticleOptions> {
    private final ResourceLocation id;

    protected ParticleType(ResourceLocation id) { this.id = id; }

    /** The particle's registry id. */
    public ResourceLocation getId() { return id; }

    @Override public String toString() { return id.toString(); }
}
