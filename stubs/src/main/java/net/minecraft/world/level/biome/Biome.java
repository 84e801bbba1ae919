// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import java.util.Set;

/** A biome: its id and the biome tags it belongs to. The host gives a level its biome. */
public class Biome {
    public static final Biome PLAINS = new Biome(new ResourceLocation("plains"), Set.of());
    public static final Biome FOREST = new Biome(new ResourceLocation("forest"), Set.of(net.minecraft.tags.BiomeTags.f_207611_));

    private final ResourceLocation id;
    private final Holder<Biome> holder;

    public Biome(ResourceLocation id, Set<TagKey<Biome>> tags) {
        this.id = id;
        this.holder = Holder.standinOf(tags);
    }

    public Holder<Biome> holder() { return holder; }

    @Override public String toString() { return id.toString(); }
}
