// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.server;

/** Loads the vanilla registries' contents before any mod, as the game does at start. */
public class Bootstrap {
    private static boolean done;

    public static synchronized void m_135870_() {
        if (done) return;
        done = true;
        for (String name : new String[] {
                "net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
                "net.minecraft.world.item.enchantment.Enchantments", "net.minecraft.world.effect.MobEffects",
                "net.minecraft.world.item.alchemy.Potions", "net.minecraft.world.entity.EntityType",
                "net.minecraft.world.entity.npc.VillagerProfession" }) {
            try {
                Class.forName(name, true, Bootstrap.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
