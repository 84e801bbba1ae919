// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraftforge.client.settings;

public interface IKeyConflictContext {
    boolean isActive();
}
