// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraftforge.common.capabilities;

/** One per capability type (see CapabilityManager); compared by identity. */
public class Capability<T> {
    private final String name;

    Capability(String name) { this.name = name; }

    public String getName() { return name; }

    @Override public String toString() { return "Capability[" + name + "]"; }
}
