// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraftforge.common.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps the providers attached through AttachCapabilitiesEvent and asks them in order. */
public abstract class CapabilityProvider<B> implements ICapabilityProvider {
    private final Class<B> baseClass;
    private Map<ResourceLocation, ICapabilityProvider> providers = Collections.emptyMap();
    private boolean valid = true;

    protected CapabilityProvider(Class<B> baseClass) { this.baseClass = baseClass; }

    @SuppressWarnings("unchecked")
    protected final void gatherCapabilities() {
        AttachCapabilitiesEvent<B> event = new AttachCapabilitiesEvent<>(baseClass, (B) this);
        MinecraftForge.EVENT_BUS.post(event);
        providers = new LinkedHashMap<>(event.getCapabilities());
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (!valid) return LazyOptional.empty();
        for (ICapabilityProvider p : providers.values()) {
            LazyOptional<T> r = p.getCapability(cap, side);
            if (r != null && r.isPresent()) return r;
        }
        return LazyOptional.empty();
    }

    /**
     * Only clears the flag here; in Forge this also invalidates the dispatcher that holds the
     * attached providers.
     */
    public void invalidateCaps() { valid = false; }

    public void reviveCaps() { valid = true; }

    /** The serializable providers' data by id, as saved under "ForgeCaps". */
    @SuppressWarnings("unchecked")
    protected CompoundTag serializeCaps() {
        // This always gives a tag, empty when no provider is attached, while Forge's serializeCaps
        // returns null in that case.
        CompoundTag tag = new CompoundTag();
        providers.forEach((id, p) -> {
            if (p instanceof INBTSerializable<?> s) tag.m_128365_(id.toString(), s.serializeNBT());
        });
        return tag;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void deserializeCaps(CompoundTag tag) {
        providers.forEach((id, p) -> {
            if (p instanceof INBTSerializable s && tag.m_128441_(id.toString())) s.deserializeNBT(tag.m_128423_(id.toString()));
        });
    }
}
