// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraft.world.damagesource;

/** A kind of damage; only its message id matters here. */
public record DamageType(String standinMsgId) {
}
