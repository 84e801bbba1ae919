// Stand-in for the host (Forge 47 / Minecraft 1.20.1): not the real class; only what the mod calls.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Posted when a loaded world names ids its registry no longer has; each mapping says what to do with one id. */
public class MissingMappingsEvent extends Event {
    private final ResourceKey<? extends Registry<?>> key;
    private final IForgeRegistry<?> registry;
    private final List<Mapping<?>> mappings;

    public MissingMappingsEvent(ResourceKey<? extends Registry<?>> key, IForgeRegistry<?> registry, Collection<Mapping<?>> missed) {
        this.key = key;
        this.registry = registry;
        this.mappings = List.copyOf(missed);
    }

    /** The missing ids of that registry whose namespace is the given one. */
    @SuppressWarnings("unchecked")
    public <T> List<Mapping<T>> getMappings(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        List<Mapping<T>> out = new ArrayList<>();
        if (!registryKey.equals(key)) return out;
        for (Mapping<?> m : mappings)
            if (m.getKey().m_135827_().equals(namespace)) out.add((Mapping<T>) m);
        return out;
    }

    public enum Action { DEFAULT, IGNORE, WARN, FAIL, REMAP }

    public static class Mapping<T> {
        private final IForgeRegistry<T> registry;
        private final ResourceLocation key;
        private final int id;
        private Action action = Action.DEFAULT;
        private T target;

        public Mapping(IForgeRegistry<T> registry, ResourceLocation key, int id) {
            this.registry = registry;
            this.key = key;
            this.id = id;
        }

        public ResourceLocation getKey() { return key; }

        /** Loads the id as the given entry, which must be in the registry. */
        public void remap(T target) {
            if (target == null) throw new IllegalArgumentException("Cannot remap to null");
            if (registry.getKey(target) == null) throw new IllegalArgumentException("Cannot remap to an entry that is not in the registry: " + target);
            this.action = Action.REMAP;
            this.target = target;
        }

        public Action getAction() { return action; }

        /** The entry set by remap, else null. */
        public T getTarget() { return target; }
    }
}
