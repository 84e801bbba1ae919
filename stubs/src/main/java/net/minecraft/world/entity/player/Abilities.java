// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.entity.player;

public class Abilities {
    /** Creative building: items are not used up. */
    public boolean f_35937_;
}
