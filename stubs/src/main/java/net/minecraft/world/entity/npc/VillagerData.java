// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.entity.npc;

/** Profession and level (1-5) of a villager; a value: the setters return a new one. */
public final class VillagerData {
    private final VillagerProfession profession;
    private final int level;

    public VillagerData(VillagerProfession profession, int level) {
        this.profession = profession;
        this.level = Math.max(1, level);
    }

    public VillagerProfession m_35571_() { return profession; }

    public VillagerData m_35565_(VillagerProfession profession) { return new VillagerData(profession, level); }

    public int standinLevel() { return level; }
}
