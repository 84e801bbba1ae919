// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.level.block;

public class AnvilBlock extends Block {
    public AnvilBlock() { super(5.0F); }
}
