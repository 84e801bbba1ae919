// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

/** Biome tag keys; a Biome is made with the tags it belongs to. */
public class BiomeTags {
    public static final ResourceKey<Registry<Biome>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("worldgen/biome"));
    public static final TagKey<Biome> f_207611_ = TagKey.m_203882_(REGISTRY, new ResourceLocation("is_forest"));
}
