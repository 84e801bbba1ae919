// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraftforge.common.capabilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CapabilityManager {
    private static final Map<String, Capability<?>> BY_TYPE = new ConcurrentHashMap<>();

    /** The same Capability for every token of the same type; no registration needed. */
    @SuppressWarnings("unchecked")
    public static <T> Capability<T> get(CapabilityToken<T> token) {
        return (Capability<T>) BY_TYPE.computeIfAbsent(token.getType(), Capability::new);
    }
}
