// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus. Registration is not needed for a capability to answer (see CapabilityManager). */
public class RegisterCapabilitiesEvent extends Event {
    public <T> void register(Class<T> type) {}
}
